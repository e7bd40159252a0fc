/*
 * Reads the image file paths from the media store, shows them in a grid with a mark over each
 * chosen photo, and sends the chosen paths on to EffectSelectionScreen. onCreate fills the list
 * once through getDevicePhotos. The click listener, the adapter and onClickDone all share that one
 * list. A tap flips an item's isSelected flag and notifyDataSetChanged makes getView redraw the
 * mark, while onClickDone later reads the same flags in list order.
 */
package com.galtedor.indiamapphotocollage;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.galtedor.indiamapphotocollage.bean.Constants;
import com.galtedor.indiamapphotocollage.bean.ImageInfo;
import com.galtedor.indiamapphotocollage.utils.AnimationUtility;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * This class lists the device's photos and lets the user mark the ones for the collage
 */
public class ImageScreen extends Activity {

	/**
	 * Grid positions and click positions index straight into this list, so its order is the grid's
	 * order.
	 */
	private List<ImageInfo> listImageInfo;
	private GridViewAdapter adapter;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_image_screen);
		AnimationUtility.activityOpenTranslateAnim(this);

		inflater = getLayoutInflater();
		imageLoader = ImageLoader.getInstance();
		// Must be filled before the adapter is attached, because getCount reads this list as soon
		// as the grid asks for rows.
		listImageInfo = getDevicePhotos();

		adapter = new GridViewAdapter();
		GridView gridView = findViewById(R.id.gridview_images);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageInfo imageInfo = listImageInfo.get(position);
				// A toggle, so a second tap on the same photo unmarks it.
				imageInfo.isSelected = !imageInfo.isSelected;
				// The views read isSelected only in getView, so without this the grid would keep
				// showing the old marks.
				adapter.notifyDataSetChanged();
			}
		});
	}

	private List<ImageInfo> getDevicePhotos() {
		List<ImageInfo> listImageInfoTemp = new ArrayList<ImageInfo>();
		// The projection holds only the DATA column, so index 0 in the loop is the file path.
		// There is no selection or sort order, so the list follows the provider's row order.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		// When the query returns null the list stays empty and the grid shows no photos.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ImageInfo imageInfo = new ImageInfo();
				imageInfo.sdcardPath = cursor.getString(0);
				listImageInfoTemp.add(imageInfo);
			}
			cursor.close();
		}
		return listImageInfoTemp;
	}

	/**
	 * Collects marked paths in grid order: of three photos, marks on items 0 and 2 give [path0,
	 * path2].
	 */
	public void onClickDone(View v) {
		ArrayList<String> selectedPaths = new ArrayList<String>();
		for (ImageInfo imageInfo : listImageInfo) {
			if (imageInfo.isSelected) {
				selectedPaths.add(imageInfo.sdcardPath);
			}
		}
		// With nothing marked, a short toast is shown and no screen starts.
		if (selectedPaths.isEmpty()) {
			Toast.makeText(this, R.string.select_photos, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(this, EffectSelectionScreen.class);
		intent.putStringArrayListExtra(Constants.IMAGE_LIST, selectedPaths);
		startActivity(intent);
	}

	private class GridViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listImageInfo.size();
		}

		@Override
		public Object getItem(int position) {
			return listImageInfo.get(position);
		}

		public long getItemId(int position) {
			// The position doubles as the id, which holds because the list is never reordered
			// after onCreate.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as it is; a new one is inflated only when none is given.
			if (convertView == null)
				convertView = inflater.inflate(R.layout.grid_item_image, null);

			// The media store gives plain paths, so the file scheme is put in front to form a URI
			// for the image loader.
			imageLoader.displayImage("file://" + listImageInfo.get(position).sdcardPath,
					convertView.findViewById(R.id.imageview_image));
			// Set in both cases, because a recycled row may still carry another photo's mark.
			convertView.findViewById(R.id.imageview_mark).setVisibility(
					listImageInfo.get(position).isSelected ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}
	}
}
