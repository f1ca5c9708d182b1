/*
 * Hub screen that shows a banner and sends the user to the download screen or the saved-videos
 * list. Every route, back included, goes through open, which shows an interstitial, starts the
 * chosen screen from the ad callback and then finishes this one.
 */
package com.si.liteforfacebook;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.si.liteforfacebook.ApiAdUtils.AdManagerGoogle;

/**
 * Opens the download screen or the list of saved videos; back returns to FBMainActivity.
 */
public class FBStartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_f_b_start);

        LinearLayout banner = findViewById(R.id.admobBanner);
        AdManagerGoogle.getInstance().loadAdMobBannerWithLoader(this, banner);

        findViewById(R.id.download).setOnClickListener(v -> open(FBDownloadActivity.class));
        findViewById(R.id.myDownloads).setOnClickListener(v -> open(FBMyDownloadActivity.class));
    }

    /**
     * Takes any Activity class, so one path serves both buttons and the back key.
     */
    private void open(Class<?> screen) {
        AdManagerGoogle.getInstance().displayInterstitialAd(this, closed -> {
            startActivity(new Intent(this, screen));
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        open(FBMainActivity.class);
    }
}
