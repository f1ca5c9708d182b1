package com.si.liteforfacebook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.si.liteforfacebook.ApiAdUtils.AdManagerGoogle;
import com.si.liteforfacebook.ApiAdUtils.ApiAdInterface;
import com.si.liteforfacebook.ApiAdUtils.AppOpenManager;
import com.si.liteforfacebook.model.AppDetail;
import com.si.liteforfacebook.model.AppResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Launcher screen. Fetches this package's ad settings from the settings server (R.string.api_base_url)
 * and saves them; a failed fetch keeps the saved or bundled ones. When an AppOpenManager runs, it
 * shows its ad over this screen and opens FBMainActivity; otherwise this screen opens it.
 */
public class FBSplashActivity extends BaseActivity {

    /**
     * Root view, coloured by AppOpenManager while its ad covers the splash.
     */
    public static View layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_f_b_splash);
        layout = findViewById(R.id.splash);

        boolean openAdRuns = MyApp.appOpenManager != null;

        new Retrofit.Builder()
                .baseUrl(getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(ContextCompat.getMainExecutor(this))
                .build()
                .create(ApiAdInterface.class)
                .getAll(getPackageName())
                .enqueue(new Callback<AppResponse>() {
                    @Override
                    public void onResponse(Call<AppResponse> call, Response<AppResponse> response) {
                        AppResponse appResponse = response.body();
                        if (appResponse == null || appResponse.getAppDetail() == null) {
                            return;
                        }
                        AppDetail appDetail = appResponse.getAppDetail();
                        myApp.setAppDetail(appDetail);
                        myApp.setAdsDetails(appResponse.getAdsDetails());
                        // As MyApp.onCreate does at a start: app-open ads need an id and both switches on.
                        if (MyApp.appOpenManager == null && appDetail.getAdmobnew().length() > 0
                                && AdManagerGoogle.getInstance().isAdsOn()) {
                            AppOpenManager.AD_UNIT_ID = appDetail.getAdmobnew();
                            myApp.initializeOpenAd();
                        }
                    }

                    @Override
                    public void onFailure(Call<AppResponse> call, Throwable t) {
                        Log.e("FBSplashActivity", "ad settings not fetched: " + t);
                    }
                });

        if (!openAdRuns) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                startActivity(new Intent(this, FBMainActivity.class));
                finish();
            }, 2000);
        }
    }
}
