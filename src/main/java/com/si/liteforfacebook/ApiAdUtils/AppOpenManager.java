/*
 * Loads and shows app-open ads, driven by the process lifecycle and by the activity lifecycle
 * callbacks registered in the constructor. fetchAd keeps at most one loaded ad and stamps its load
 * time, so isAdAvailable rejects the ad after four hours. When the app comes to the foreground,
 * onStart calls showAdIfAvailable. When the splash activity is created, showSplashAdIfAvailable
 * runs after a delay; once the ad is dismissed, fails or never arrives, openNextScreen finishes
 * the splash and starts FBMainActivity. The static flags isShowingAd and doNotDisplayAd are shared
 * by every instance.
 */
package com.si.liteforfacebook.ApiAdUtils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.si.liteforfacebook.FBMainActivity;
import com.si.liteforfacebook.FBSplashActivity;
import com.si.liteforfacebook.MyApp;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Read at each fetchAd call, so a value assigned before a fetch is the one that fetch uses.
     */
    public static  String AD_UNIT_ID = "";

    private static final String LOG_TAG = "AppOpenManager";
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private Activity currentActivity;
    private Activity splashActivity;
    /**
     * Static, so it is shared by all instances. It is set when an ad goes full screen and cleared
     * on dismissal or when a non-splash activity is created.
     */
    private static boolean isShowingAd = false;

    /**
     * Keep track of the time an app open ad is loaded to ensure you don't show an expired ad.
     */
    private long loadTime = 0;
    private final MyApp myApplication;
    public boolean isFirst = false;
    /**
     * One-shot suppression: while true, the next fetchAd or showAdIfAvailable call only resets it
     * to false and does nothing else.
     */
    public static boolean doNotDisplayAd = false;
    /**
     * counter is never reset. Once it reaches 1, any later showSplashAdIfAvailable() call with no ad
     * opens the next screen at once.
     */
    int counter = 0;
    public int valuetime = 0;

    /**
     * Constructor.
     */
    public AppOpenManager(MyApp myApplication) {
        this.myApplication = myApplication;
        // The activity callbacks track which activity will host the ad, and the process observer
        // delivers onStart.
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Request an ad.
     */
    public  void fetchAd() {
        // Have unused ad, no need to fetch another.
        Log.e("#DEBUG", "   fetchAd:  " + isFirst);

        if (isAdAvailable()) {
            return;
        }

        if (!doNotDisplayAd) {
            loadCallback =
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAppOpenAdLoaded(AppOpenAd ad) {
                            Log.e("#DEBUG", "   onAppOpenAdLoaded");
                            // The ad and its timestamp are set together because isAdAvailable
                            // checks both.
                            appOpenAd = ad;
                            loadTime = (new Date()).getTime();
                        }

                        @Override
                        public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                            // A failed load leaves appOpenAd null, so the next show attempt calls
                            // fetchAd again.
                            Log.e("#DEBUG", "   onAppOpenAdFailedToLoad");
                        }
                    };

            AdRequest request = getAdRequest();
            AppOpenAd.load(
                    myApplication, AD_UNIT_ID, request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        } else {
            doNotDisplayAd = false;
        }
    }


    /**
     * Creates and returns ad request.
     */
    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Utility method to check if ad was loaded less than n hours ago.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        // With numHours 4 the limit is 14,400,000 ms. The test is strict, so an ad loaded 3 h 59
        // min earlier passes and one loaded exactly 4 h earlier does not.
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * Check if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {

        Log.e("#DEBUG", "   showAdIfAvailable");
        if (!doNotDisplayAd) {
            // Without a fresh ad this call only starts a load, so an ad can appear at a later
            // foreground entry but not this one.
            if (!isShowingAd && isAdAvailable()) {
                FullScreenContentCallback fullScreenContentCallback =
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Set the reference to null so isAdAvailable() returns false.
                                appOpenAd = null;
                                isShowingAd = false;
                                // The next ad is requested right after dismissal, so one can be
                                // ready for the following foreground entry.
                                fetchAd();

                                if (isFirst) {
                                    isFirst = false;
                                }

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.e("#DEBUG", "  onAdFailedToShowFullScreenContent");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                isShowingAd = true;

                            }
                        };
                // Shown over the activity last resumed; onResumed tracking leaves out the splash
                // and the ad's own activity.
                appOpenAd.show(currentActivity, fullScreenContentCallback);

            } else {
                fetchAd();
            }
        } else {
            doNotDisplayAd = false;
        }

    }

    private void changeBackground() {
        // FBSplashActivity.layout is a static view that may be unset, hence the null check. While
        // the ad is on screen the splash background is turned black.
        if (FBSplashActivity.layout != null)
            FBSplashActivity.layout.setBackgroundColor(Color.BLACK);
    }

    public  void showSplashAdIfAvailable() {
        if (!isShowingAd && isAdAvailable()) {
            Log.d(LOG_TAG, "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Unlike the foreground path, the next screen opens first, then the ad
                            // is cleared and a new one fetched.
                            openNextScreen();
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;
                            fetchAd();

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.e("#DEBUG", "  onAdFailedToShowFullScreenContent");
                            openNextScreen();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                            changeBackground();

                        }
                    };
            appOpenAd.show(currentActivity, fullScreenContentCallback);

        } else {
            // Retry once after a delay, then continue without the ad.
            if (counter < 1) {
                // The delayed call runs before counter++, so the retried call still sees 0 and
                // posts one more 2 s delay; counter then becomes 1. With still no ad, that second
                // retry opens the next screen, about 4 s after the first attempt.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    showSplashAdIfAvailable();
                    counter++;
                }, 2000);
            } else {
                openNextScreen();
            }
        }

    }


    /**
     * currentActivity is the splash unless another activity has resumed since. In that case that
     * activity is finished and replaced, and the splash is finished separately below.
     */
    private void openNextScreen() {

        if (currentActivity != null) {
            currentActivity.finish();
            currentActivity.startActivity(new Intent(currentActivity, FBMainActivity.class));

        }
        if (splashActivity != null) {
            splashActivity.finish();

        }
    }


    /**
     * ProcessLifecycleOwner sends ON_START when the app's first activity starts, so this runs on
     * each return to the foreground, including launch.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.e("#DEBUG", "onStart");

    }

    /**
     * ActivityLifecycleCallback methods.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Activities are identified by toString(), whose default form includes the class name. The
        // splash gets a 3 s delay before showSplashAdIfAvailable().
        if (activity.toString().contains("FBSplashActivity")) {
            // The splash becomes both the ad host and the activity that openNextScreen finishes
            // later.
            currentActivity = activity;
            splashActivity = activity;
            new Handler(Looper.getMainLooper()).postDelayed(this::showSplashAdIfAvailable, 3000);
        } else {
            // Any other newly created activity resets the static showing flag, so a stale true
            // value cannot block later shows.
            isShowingAd = false;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Leaving out the splash and the ad's activity keeps currentActivity on an app screen, so
        // ads are never hosted by the ad activity itself.
        if (!activity.toString().contains("FBSplashActivity") && !activity.toString().contains("AdActivity")) {
            currentActivity = activity;
        }



    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the current activity itself is destroyed.
        if (activity == currentActivity) {
            // Dropping the reference stops a destroyed activity from being used to show an ad or
            // start the next screen.
            currentActivity = null;
        }
    }


}
