/*
 * Application class that keeps a static self-reference, starts the Audience Network and Google
 * Mobile Ads SDKs, and decides at startup whether an AppOpenManager exists. App and ad details are
 * stored as JSON in the "MyAdsPrefs" preferences and parsed with Gson on each read. The app detail
 * falls back to the app_details string resource when nothing has been saved. Its admob fields
 * choose AppOpenManager.AD_UNIT_ID and gate the manager's creation.
 */
package com.si.liteforfacebook;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.si.liteforfacebook.ApiAdUtils.AppOpenManager;
import com.si.liteforfacebook.model.AdsDetail;
import com.si.liteforfacebook.model.AppDetail;

import java.util.ArrayList;

public class MyApp extends Application {
    private static MyApp ourInstance;
    private static final String PREF_APP_DETAILS = "app_details";
    private static final String PREF_ADS_DETAILS = "ads_details";
    private AppDetail appDetail;
    private ArrayList<AdsDetail> adsDetails;

    public SharedPreferences preferences;
    public static final String MyPREFERENCES = "MyAdsPrefs";


    /**
     * Returns null until onCreate has run.
     */
    public static MyApp getInstance() {
        return ourInstance;
    }



    @Override
    public void onCreate() {
        super.onCreate();
        ourInstance = this;

        MultiDex.install(this);
        preferences = getApplicationContext().getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        AudienceNetworkAds.initialize(this);
        // Sets this flag to true again on every process start.
        getInstance().preferences.edit().putBoolean("isFbFirstAd", true).apply();
        MobileAds.initialize(this, initializationStatus -> Log.e("#DEBUG", "   MobileAds.initialize"));

        if (getAppDetail() != null) {

            Log.e("TAG", "onCreate: "+getAppDetail().getAdmobnew() );
            if (getAppDetail().getAdmobnew().length() > 0) {
                AppOpenManager.AD_UNIT_ID =getAppDetail().getAdmobnew();
            } else {
                AppOpenManager.AD_UNIT_ID ="";
            }

        } else {
            AppOpenManager.AD_UNIT_ID ="";
        }


        // The length check comes first, so getAppDetail() is non-null here, because AD_UNIT_ID is
        // non-empty only when a non-null detail supplied it. The manager is created only when both
        // status fields equal "1", ignoring case.
        if (AppOpenManager.AD_UNIT_ID.length() > 0 && getAppDetail().getAdstatus().equalsIgnoreCase("1") && getAppDetail().getAdmobadstatus().equalsIgnoreCase("1") ) {
            appOpenManager = new AppOpenManager(MyApp.this);
        } else {
            AppOpenManager.AD_UNIT_ID ="";
            appOpenManager = null;
        }
    }

    public static AppOpenManager appOpenManager;

    /**
     * Unlike onCreate, this checks only the unit id, not the two status fields.
     */
    public void initializeOpenAd() {

        if (AppOpenManager.AD_UNIT_ID.length() > 0)
            appOpenManager = new AppOpenManager(MyApp.this);

    }

    public static Context getAppContext() {
        return ourInstance;
    }

    public AppDetail getAppDetail() {
        // Each call parses afresh, so callers get a new object, and edits to it are not stored
        // unless passed to setAppDetail.
        return new Gson().fromJson(preferences.getString(PREF_APP_DETAILS, getString(R.string.app_details)), AppDetail.class);
    }

    public void setAppDetail(AppDetail appDetail) {
        preferences.edit().putString(PREF_APP_DETAILS, new Gson().toJson(appDetail)).apply();
    }

    /**
     * Reads the stored JSON from preferences, not the adsDetails field that setAdsDetails fills.
     */
    public ArrayList<AdsDetail> getAdsDetails() {
        return new Gson().fromJson(preferences.getString(PREF_ADS_DETAILS, ""), new TypeToken<ArrayList<AdsDetail>>() {
        }.getType());
    }

    public void setAdsDetails(ArrayList<AdsDetail> adsDetails) {
        this.adsDetails = adsDetails;
        preferences.edit().putString(PREF_ADS_DETAILS, new Gson().toJson(adsDetails)).apply();

    }
}
