/*
 * A quit-confirmation screen: it sizes a native ad frame to the full display width and half its
 * height, loads that ad and a banner, then waits for one of two choices. Yes ends this activity
 * and the ones beneath it in the task; no hands a callback to the interstitial ad, and that
 * callback reopens FBMainActivity and closes this screen.
 */
package com.si.liteforfacebook;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.si.liteforfacebook.ApiAdUtils.AdManagerGoogle;

public class FBCloseActivity extends AppCompatActivity {

    TextView no,yes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_f_b_close);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // Half the display height, so a 1080 by 2340 display gives the ad frame 1080 by 1170
        // pixels.
        int height = size.y / 2;


        FrameLayout nativeLarge = findViewById(R.id.admobNativeLarge);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        nativeLarge.setLayoutParams(layoutParams);
        AdManagerGoogle.getInstance().loadAdMobNativeWithLoader(this, nativeLarge);


        LinearLayout banner = findViewById(R.id.admobBanner);
        AdManagerGoogle.getInstance().loadAdMobBannerWithLoader(this,banner);

        yes = findViewById(R.id.yes);
        no = findViewById(R.id.no);

        yes.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                finish();
                // finishAffinity also closes the activities below this one in the task that share
                // its affinity.
                finishAffinity();
            }
        });

        no.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                AdManagerGoogle.getInstance().displayInterstitialAd(FBCloseActivity.this, closed -> {
                    Intent mainIntent = new Intent(FBCloseActivity.this, FBMainActivity.class);
                    startActivity(mainIntent);
                    finish();
                });
            }
        });
    }
    /**
     * Left empty so the back key does nothing and the user has to pick yes or no.
     */
    @Override
    public void onBackPressed()
    {

    }
}
