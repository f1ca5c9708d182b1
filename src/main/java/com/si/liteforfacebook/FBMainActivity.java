/*
 * Shows a banner ad and routes the user on from the first content screen. The start control and
 * the back key each call displayInterstitialAd on the shared AdManagerGoogle instance, and the
 * callback passed to it opens the next screen (FBStartActivity or FBCloseActivity) and finishes
 * this one.
 */
package com.si.liteforfacebook;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.si.liteforfacebook.ApiAdUtils.AdManagerGoogle;

/**
 * First content screen: its start control opens FBStartActivity, back opens the exit prompt.
 */
public class FBMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_f_b_main);

        LinearLayout banner = findViewById(R.id.admobBanner);
        AdManagerGoogle.getInstance().loadAdMobBannerWithLoader(this, banner);

        findViewById(R.id.start).setOnClickListener(v ->
                AdManagerGoogle.getInstance().displayInterstitialAd(this, closed -> {
                    startActivity(new Intent(this, FBStartActivity.class));
                    // Finishing keeps this screen off the back stack, so back from FBStartActivity
                    // builds a new FBMainActivity.
                    finish();
                }));
    }

    @Override
    public void onBackPressed() {
        AdManagerGoogle.getInstance().displayInterstitialAd(this, closed -> {
            startActivity(new Intent(this, FBCloseActivity.class));
            finish();
        });
    }
}
