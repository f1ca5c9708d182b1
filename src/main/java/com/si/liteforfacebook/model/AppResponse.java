package com.si.liteforfacebook.model;

import java.util.ArrayList;

/**
 * The settings server's answer to ApiAdInterface.getAll: the app's ad switches and its ad unit ids.
 */
public class AppResponse {

    private AppDetail appDetail;
    private ArrayList<AdsDetail> adsDetails;

    public AppDetail getAppDetail() {
        return appDetail;
    }

    public ArrayList<AdsDetail> getAdsDetails() {
        return adsDetails;
    }
}
