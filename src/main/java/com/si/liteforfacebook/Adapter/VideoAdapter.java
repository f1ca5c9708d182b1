/*
 * Binds a list of video files to a RecyclerView of thumbnails, each row offering open, delete and
 * share actions. onCreateViewHolder inflates the row and MyView caches its three image views, then
 * onBindViewHolder loads the thumbnail and attaches the listeners. Every listener reads the shared
 * list by the bound position. Deleting removes the entry from the same list object the caller
 * passed in, and getItemCount reads its size, so the rows shown follow that list.
 */
package com.si.liteforfacebook.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.si.liteforfacebook.ApiAdUtils.AdManagerGoogle;
import com.si.liteforfacebook.FBVideoViewActivity;
import com.si.liteforfacebook.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoAdapter  extends RecyclerView.Adapter<VideoAdapter.MyView> {
	Context context;
	/**
	 * Holds the caller's ArrayList itself, so removals made by the delete action are visible to
	 * whoever created the adapter.
	 */
	List<File> video;
	
	public VideoAdapter(Context context, ArrayList<File> video) {
    this.context = context;
	this.video = video;
}
	public class MyView extends RecyclerView.ViewHolder {

		ImageView delete,share;

		ImageView video;
		public MyView(View view) {
			super(view);

			video = view.findViewById(R.id.video);
			delete = view.findViewById(R.id.delete);
			share=view.findViewById(R.id.share);

		}
   
	}
	 
	@Override
	public MyView onCreateViewHolder(ViewGroup parent, int viewType) {

		 
		 
		View itemView = LayoutInflater.from(context).inflate(R.layout.layout_for_video, parent, false);
		return new MyView(itemView);
	}
	
	@Override
	public void onBindViewHolder(MyView holder, int position) {
    
		// Glide loads the file into the row's image view, cropped to fill it.
		Glide.with(context).load(video.get(position)).centerCrop().into(holder.video);
		holder.video.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The viewer opens only from the interstitial callback, after the ad closes. The
				// context must be an Activity for this cast and for finish() below.
				AdManagerGoogle.getInstance().displayInterstitialAd((Activity) context, closed -> {
					Intent intent = new Intent(context, FBVideoViewActivity.class);
					// The key "videopath" is the one FBVideoViewActivity reads back as the file to
					// play.
					intent.putExtra("videopath", video.get(position).getAbsolutePath());
					context.startActivity(intent);
					((Activity) context).finish();
				});

			}
		});

		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("Delete video...!!")
						.setMessage("Are you sure you want to delete this video?")
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {

								File file = video.get(position);
								// The entry is removed and the list refreshed only when the file
								// exists and is actually deleted. Otherwise nothing changes and no
								// message shows.
								if(file.exists()){
									if(file.delete()) {
										video.remove(position);
										// A full refresh rebinds every row, so the listeners pick
										// up the shifted positions after the removal.
										notifyDataSetChanged();
										Toast.makeText(context, "Video Deleted Successfully ...", Toast.LENGTH_SHORT).show();
									}
								}

							}
						})
						.setNegativeButton("No", null)
						.show();

			}
		});
		holder.share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Installs a VM policy built with no checks enabled, replacing whatever VM policy
				// the process had before.
				StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
				StrictMode.setVmPolicy(builder.build());
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("video/*");

				File file = video.get(position);

				// The authority is the package name plus ".provider", which must match a
				// FileProvider declared for this app. The file must lie under a path that provider
				// exposes, or getUriForFile throws IllegalArgumentException.
				Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
				sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
				context.startActivity(Intent.createChooser(sharingIntent, "Send Video to..."));

			}
		});
	}
	
	@Override
	public int getItemCount() {
		return video.size();
	}

	
}
