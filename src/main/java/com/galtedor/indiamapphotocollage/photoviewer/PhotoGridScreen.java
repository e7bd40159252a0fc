/*
 * Shows every file in the app's save folder as a thumbnail grid and opens a tapped photo full
 * screen. getImagePaths lists the folder from BitmapSaveUtil.getFolder into listImagePaths, which
 * GridViewAdapter reads for its count, items and image loading. onResume rescans and notifies the
 * adapter, so files saved while the screen was hidden appear on return. A tap passes the file's
 * path to SinglePhotoViewerScreen in the "image_path" extra.
 */
package com.galtedor.indiamapphotocollage.photoviewer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galtedor.indiamapphotocollage.R;
import com.galtedor.indiamapphotocollage.ads.AdHelper;
import com.galtedor.indiamapphotocollage.utils.AnimationUtility;
import com.galtedor.indiamapphotocollage.utils.BitmapSaveUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to display the photos in grid view screen
 */
public class PhotoGridScreen extends Activity {

	private GridView gridView;
	private LayoutInflater inflater;
	/**
	 * File paths shown in the grid. The adapter reads this field on every call, so any replacement
	 * must be followed by notifyDataSetChanged.
	 */
	private List<String> listImagePaths;
	private GridViewAdapter adapter;
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_photo_grid_screen);
		AnimationUtility.activityOpenTranslateAnim(this);
		AdHelper.showAds(this, R.id.layoutAdtop, R.id.layoutAdbottom);

		gridView = findViewById(R.id.gridview_image);
		inflater = getLayoutInflater();
		imageLoader = ImageLoader.getInstance();
		listImagePaths = getImagePaths();

		adapter = new GridViewAdapter();
		gridView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {

		// Runs on every return to the screen, including right after onCreate, so the folder is
		// scanned twice on first launch.
		listImagePaths = getImagePaths();
		adapter.notifyDataSetChanged();
		super.onResume();
	}

	private List<String> getImagePaths() {
		List<String> listImagePathsTemp = new ArrayList<String>();

		File imageFolder = BitmapSaveUtil.getFolder(this);

		// A missing folder, a plain file, or a listing failure (listFiles returning null) all give
		// an empty grid. Paths keep listFiles order, which java.io.File does not guarantee to be
		// sorted.
		if (imageFolder != null && imageFolder.isDirectory()) {
			File[] imageFiles = imageFolder.listFiles();
			if (imageFiles != null && imageFiles.length > 0) {
				for (int i = 0; i < imageFiles.length; i++) {
					listImagePathsTemp.add(imageFiles[i].getPath());
				}
				return listImagePathsTemp;
			}

		}
		return listImagePathsTemp;
	}

	private void startSinglePhotoViewerScreen(int position) {
		Intent singlePhotoViewerScreenIntent = new Intent(this,
				SinglePhotoViewerScreen.class);
		// Reads the current list, so the path matches what the grid showed after the last rescan.
		singlePhotoViewerScreenIntent.putExtra("image_path",
				listImagePaths.get(position));
		startActivity(singlePhotoViewerScreenIntent);
	}

	private class GridViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return listImagePaths.size();
		}

		@Override
		public Object getItem(int position) {
			return listImagePaths.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			if (convertView == null)
				convertView = inflater
						.inflate(R.layout.grid_item_photo_viewer, null);

			ImageView imageViewGrid = convertView
					.findViewById(R.id.imageview_grid_item);

			imageLoader.displayImage("file://" + listImagePaths.get(position),
					imageViewGrid);

			imageViewGrid.setClickable(true);
			// Rebound on each getView so a recycled cell opens its current position.
			imageViewGrid.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startSinglePhotoViewerScreen(position);
				}
			});
			return convertView;
		}
	}
}
