/*
 * Background task that crops a collage bitmap to its non-empty area and saves it under a given
 * file name. A spinner that cannot be cancelled covers the screen while the work runs on a worker
 * thread, and afterward the dialog is dismissed and an interstitial ad is requested.
 */
package com.galtedor.indiamapphotocollage.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.galtedor.indiamapphotocollage.ads.AdHelper;

public class SaveImageAsync extends AsyncTask<Void, Void, Void> {

	private Bitmap bitmap;
	private int mBitmapWidth, mBitmapHeight;
	private Context mContext;
	private ProgressDialog progressDialog;
	private String stringFileName;
	private boolean isSaved;


	/**
	 * bmp must be non-null because its size is read here, and the original width and height are
	 * kept for saving.
	 */
	public SaveImageAsync(Context mContext, Bitmap bmp , String fileName) {
		super();
		this.mContext = mContext;
		mBitmapWidth = bmp.getWidth();
		mBitmapHeight = bmp.getHeight();
		bitmap = bmp;
		this.stringFileName = fileName;
	}

	@Override
	protected void onPreExecute() {

		progressDialog = new ProgressDialog(mContext);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("Saving...");
		progressDialog.setCancelable(false);
		progressDialog.show();
		super.onPreExecute();

	}

	@Override
	protected Void doInBackground(Void... params) {

		// A zero-sized bitmap skips saving, and isSaved stays false.
		if (bitmap != null && mBitmapWidth != 0 && mBitmapHeight != 0) {

			Bitmap bmp = trim(bitmap);

			// Passes the trimmed bitmap together with the untrimmed width and height.
			isSaved = BitmapSaveUtil.saveImage(mContext, bmp, mBitmapWidth, mBitmapHeight,stringFileName);
		}


		return null;
	}

	@Override
	protected void onPostExecute(Void result) {

		// Runs on the main thread after saving, dismissing the dialog before the ad is shown.
		progressDialog.dismiss();
		
		AdHelper.showInterstitial(mContext);
		
		super.onPostExecute(result);
	}

	/**
	 * Trim bitmap to contain only non transparent data
	 */
	private Bitmap trim(Bitmap source) {

		// Minimums start at the full size and maximums at 0, so any non-zero pixel narrows the
		// box.
		int minX = source.getWidth();
		int maxX = 0;
		int minY = source.getHeight();
		int maxY = 0;
		for (int x = 0; x < source.getWidth(); x++) {
			for (int y = 0; y < source.getHeight(); y++) {
				int col = source.getPixel(x, y);
				// Only a pixel whose ARGB value is exactly 0 counts as empty; transparent pixels
				// with colour bits set are kept.
				if (col != 0) {
					if (minY > y)
						minY = y;
					if (maxY < y)
						maxY = y;
					if (minX > x)
						minX = x;
					if (maxX < x)
						maxX = x;
				}

			}
		}

		// With no non-zero pixel, a 10 px wide bitmap gives 0 - 10 + 1 = -9, so the source is
		// returned uncropped.
		int width = maxX - minX + 1;
		int height = maxY - minY + 1;

		if(width > 0 && height > 0){
			return Bitmap.createBitmap(source, minX, minY, width,
					height);
		}else{
			return source;
		}
	}
}
