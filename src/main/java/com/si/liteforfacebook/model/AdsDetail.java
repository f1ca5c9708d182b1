package com.si.liteforfacebook.model;

/**
 * AdMob unit ids for the banner, interstitial and native ads.
 */
public class AdsDetail {

    private String banner;
    private String interstitial;
    private String nativead;

    public String getBanner() {
        return banner;
    }

    public String getInterstitial() {
        return interstitial;
    }

    public String getNativead() {
        return nativead;
    }
}
