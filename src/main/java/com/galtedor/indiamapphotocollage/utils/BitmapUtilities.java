package com.galtedor.indiamapphotocollage.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.galtedor.indiamapphotocollage.photoviewer.PhotoViewerCustomeView;

/**
 * Class is used to decode and scale the bitmaps of the collage
 */
public class BitmapUtilities {

	/**
	 * The same pair as PhotoViewerCustomeView.ScalingLogic, whose rectangles do the scaling
	 */
	public enum ScalingLogic {
		CROP, FIT
	}

	/**
	 * Creates a new bitmap of the source scaled to the given width and height by the scaling logic
	 */
	public static Bitmap createScaledBitmap(Bitmap unscaledBitmap, int dstWidth, int dstHeight,
			ScalingLogic scalingLogic) {
		PhotoViewerCustomeView.ScalingLogic logic = PhotoViewerCustomeView.ScalingLogic.valueOf(scalingLogic.name());
		Rect srcRect = PhotoViewerCustomeView.calculateSrcRect(unscaledBitmap.getWidth(),
				unscaledBitmap.getHeight(), dstWidth, dstHeight, logic);
		Rect dstRect = PhotoViewerCustomeView.calculateDstRect(unscaledBitmap.getWidth(),
				unscaledBitmap.getHeight(), dstWidth, dstHeight, logic);
		Bitmap scaledBitmap = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);
		new Canvas(scaledBitmap).drawBitmap(unscaledBitmap, srcRect, dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));
		return scaledBitmap;
	}

	/**
	 * Decodes the image file subsampled to about the given size, fits it in that size and frames
	 * it with a white border. A file that can't be decoded ends in a NullPointerException.
	 */
	public static Bitmap decodeScaledBitmapFromSdCardWithBorder(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		while (options.outWidth / (options.inSampleSize * 2) >= width
				&& options.outHeight / (options.inSampleSize * 2) >= height) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap unscaledBitmap = BitmapFactory.decodeFile(path, options);

		int border = Math.max(1, Math.min(width, height) / 20);
		Bitmap scaledBitmap = createScaledBitmap(unscaledBitmap, width - 2 * border, height - 2 * border,
				ScalingLogic.FIT);
		unscaledBitmap.recycle();

		Bitmap borderedBitmap = Bitmap.createBitmap(scaledBitmap.getWidth() + 2 * border,
				scaledBitmap.getHeight() + 2 * border, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(borderedBitmap);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(scaledBitmap, border, border, null);
		scaledBitmap.recycle();
		return borderedBitmap;
	}
}
