/*
 * Shows the saved videos in a list. After loading the banner, it scans one fixed folder on
 * external storage, keeps the files whose names end in .mp4, and hands them to a VideoAdapter in a
 * vertical RecyclerView. Back shows an interstitial, and the ad callback then opens
 * FBStartActivity and finishes this screen. The list is built once in onCreate and is not
 * refreshed while the screen stays open.
 */
package com.si.liteforfacebook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.si.liteforfacebook.Adapter.VideoAdapter;
import com.si.liteforfacebook.ApiAdUtils.AdManagerGoogle;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the videos that FBDownloadActivity saved; back returns to FBStartActivity.
 */
public class FBMyDownloadActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_f_b_my_download);

        LinearLayout banner = findViewById(R.id.admobBanner);
        AdManagerGoogle.getInstance().loadAdMobBannerWithLoader(this, banner);

        // The folder FBDownloadActivity saves into.
        File folder = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/Lite For Facebook");
        ArrayList<File> videos = new ArrayList<>();
        File[] files = folder.listFiles();
        // listFiles returns null when the folder does not exist or cannot be read, so a missing
        // folder gives an empty list rather than a crash.
        if (files != null) {
            for (File file : files) {
                // The match is case-sensitive, so "clip.MP4" is skipped. Nothing sorts the list,
                // so rows follow whatever order listFiles returns.
                if (file.getName().endsWith(".mp4")) {
                    videos.add(file);
                }
            }
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new VideoAdapter(this, videos));
    }

    @Override
    public void onBackPressed() {
        AdManagerGoogle.getInstance().displayInterstitialAd(this, closed -> {
            startActivity(new Intent(this, FBStartActivity.class));
            finish();
        });
    }
}
