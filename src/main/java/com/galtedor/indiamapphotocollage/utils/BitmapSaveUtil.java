package com.galtedor.indiamapphotocollage.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Class is used to save the collages in the app's own folder and to find that folder
 */
public class BitmapSaveUtil {

	/**
	 * The app's own folder for collages on external storage
	 */
	public static File getFolder(Context context) {
		return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
	}

	public static String getFolderPath(Context context) {
		return getFolder(context).getPath();
	}

	/**
	 * Writes the bitmap as a PNG named after the file name into the collage folder; true when the
	 * file was written
	 */
	public static boolean saveImage(Context context, Bitmap bitmap, int width, int height, String fileName) {
		File folder = getFolder(context);
		folder.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(folder, fileName + ".png"))) {
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			return false;
		}
	}
}
