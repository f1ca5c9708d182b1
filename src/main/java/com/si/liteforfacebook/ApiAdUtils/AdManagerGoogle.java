/*
 * Gates every ad on isAdsOn, which reads the switches saved in MyApp, and takes unit ids from the
 * first saved AdsDetail or, when none is saved, from an empty one whose ids are null. One
 * interstitial is preloaded into a field. displayInterstitialAd takes it, clears the field and
 * shows it; on dismissal or a failed show it reports to the caller and loads the next. With ads
 * off or nothing loaded it reports false at once and starts a load, so the first call never shows
 * an ad. Banner and native calls replace a container's children with a new ad view and request an
 * ad; with ads off they leave the container untouched.
 */
package com.si.liteforfacebook.ApiAdUtils;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.si.liteforfacebook.MyApp;
import com.si.liteforfacebook.model.AdsDetail;
import com.si.liteforfacebook.model.AppDetail;

import java.util.ArrayList;

/**
 * Banner, native and interstitial ads of the screens. Ads show only while the saved AppDetail has
 * adstatus and admobadstatus both "1"; the unit ids are the first saved AdsDetail's.
 */
public class AdManagerGoogle {

    /**
     * Runs once the interstitial is dismissed, or at once when none is shown; shown tells which.
     */
    public interface InterstitialCallback {
        void onAdClosed(boolean shown);
    }

    /**
     * Created when the class loads, so every screen shares the one preloaded interstitial.
     */
    private static final AdManagerGoogle instance = new AdManagerGoogle();
    /**
     * Null until a load succeeds, after a failed load, and from the moment displayInterstitialAd
     * takes the ad until the next load finishes.
     */
    private InterstitialAd interstitialAd;

    public static AdManagerGoogle getInstance() {
        return instance;
    }

    /**
     * A missing AppDetail counts as off, and "1".equals turns a null switch into false: adstatus
     * "1" with admobadstatus null gives false.
     */
    public boolean isAdsOn() {
        AppDetail appDetail = MyApp.getInstance().getAppDetail();
        return appDetail != null && "1".equals(appDetail.getAdstatus()) && "1".equals(appDetail.getAdmobadstatus());
    }

    private AdsDetail getAdsDetail() {
        ArrayList<AdsDetail> adsDetails = MyApp.getInstance().getAdsDetails();
        return adsDetails == null || adsDetails.isEmpty() ? new AdsDetail() : adsDetails.get(0);
    }

    public void displayInterstitialAd(Activity activity, InterstitialCallback callback) {
        // The callback runs before the load starts; the screens start their next screen and finish
        // themselves inside it.
        if (!isAdsOn() || interstitialAd == null) {
            callback.onAdClosed(false);
            loadInterstitialAd(activity);
            return;
        }
        // Clearing the field before show means a second call while this ad is up takes the
        // immediate path instead of showing it again.
        InterstitialAd ad = interstitialAd;
        interstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                callback.onAdClosed(true);
                // The next ad is loaded only after this one closes, so one load follows each show.
                loadInterstitialAd(activity);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                callback.onAdClosed(false);
                loadInterstitialAd(activity);
            }
        });
        ad.show(activity);
    }

    private void loadInterstitialAd(Activity activity) {
        if (!isAdsOn()) {
            return;
        }
        // The application context keeps the load usable after the asking activity finishes in its
        // callback.
        InterstitialAd.load(activity.getApplicationContext(), getAdsDetail().getInterstitial(), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }
                });
    }

    public void loadAdMobBannerWithLoader(Activity activity, LinearLayout layout) {
        if (!isAdsOn()) {
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getAdsDetail().getBanner());
        // Removing old children first keeps a single AdView when a screen calls this again.
        layout.removeAllViews();
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void loadAdMobNativeWithLoader(Activity activity, FrameLayout layout) {
        if (!isAdsOn()) {
            return;
        }
        // The view goes into the slot empty; forNativeAd hands it the ad once the loader receives
        // one.
        NativeAdView adView = new NativeAdView(activity);
        layout.removeAllViews();
        layout.addView(adView);
        new AdLoader.Builder(activity, getAdsDetail().getNativead())
                .forNativeAd(adView::setNativeAd)
                .build()
                .loadAd(new AdRequest.Builder().build());
    }
}
