/*
 * Plays one downloaded video whose path arrives in the "videopath" extra, with delete, share and
 * back actions. The path becomes a FileProvider content URI for the VideoView and for sharing, and
 * one File object serves both delete and share. Delete and back each show an interstitial before
 * acting and end by opening FBMyDownloadActivity and finishing this screen.
 */
package com.si.liteforfacebook;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.si.liteforfacebook.ApiAdUtils.AdManagerGoogle;

import java.io.File;

public class FBVideoViewActivity extends AppCompatActivity {
  ImageView back;

  VideoView videoView;
  ImageView delete, share;
  String path;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_f_b_video_view);
    LinearLayout banner = findViewById(R.id.admobBanner);
    AdManagerGoogle.getInstance().loadAdMobBannerWithLoader(this, banner);

    videoView = findViewById(R.id.videoView);
    back = findViewById(R.id.back);
    delete = findViewById(R.id.delete);
    share = findViewById(R.id.share);

    Intent intent = getIntent();
    // The extra is required: without it path is null and new File(path) throws
    // NullPointerException.
    path = intent.getStringExtra("videopath");

    File file = new File(path);

    // Uses the same authority as the share action, so the file must be under a path that provider
    // exposes.
    Uri uri = FileProvider.getUriForFile(FBVideoViewActivity.this, FBVideoViewActivity.this.getApplicationContext().getPackageName() + ".provider", file);

    Log.d("-----", path);
    videoView.setVideoURI(uri);
    videoView.start();
    videoView.setMediaController(new MediaController(FBVideoViewActivity.this));

    delete.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        // The confirmation dialog appears only once the interstitial callback runs.
        AdManagerGoogle.getInstance().displayInterstitialAd(FBVideoViewActivity.this, closed -> {

          AlertDialog.Builder builder = new AlertDialog.Builder(FBVideoViewActivity.this);
          builder.setTitle("Delete video...!!")
              .setMessage("Are you sure you want to delete this video?")
              .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                  // The delete result decides only the toast; the screen returns to the download
                  // list either way.
                  boolean deleted = file.delete();

                  Intent intent = new Intent(FBVideoViewActivity.this, FBMyDownloadActivity.class);
                  startActivity(intent);
                  FBVideoViewActivity.this.finish();
                  if (deleted) {
                    Toast.makeText(FBVideoViewActivity.this, "Video Deleted Successfully ...", Toast.LENGTH_SHORT).show();
                  }

                }
              })
              .setNegativeButton("No", null)
              .show();
        });
      }
    });

    share.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        // Replaces the VM policy with one that has no checks, as VideoAdapter's share action does.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("video/*");
        sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri uri = FileProvider.getUriForFile(FBVideoViewActivity.this, FBVideoViewActivity.this.getApplicationContext().getPackageName() + ".provider", file);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        FBVideoViewActivity.this.startActivity(Intent.createChooser(sharingIntent, "Send Video to..."));

      }
    });

    back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Routes through the overridden onBackPressed, so this button and the system back key
        // behave the same.
        FBVideoViewActivity.this.onBackPressed();
      }
    });
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Playback stops whenever the screen leaves view, and onResume calls start() again on return.
    videoView.stopPlayback();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Also runs right after onCreate, so on first launch start() is called a second time.
    videoView.start();
  }

  @Override
  public void onBackPressed() {
    // super.onBackPressed() is not called. Leaving happens only in the ad callback, which opens
    // FBMyDownloadActivity explicitly instead of returning to the previous screen.
    AdManagerGoogle.getInstance().displayInterstitialAd(FBVideoViewActivity.this, closed -> {
      startActivity(new Intent(FBVideoViewActivity.this, FBMyDownloadActivity.class));
      FBVideoViewActivity.this.finish();
    });
  }

}
