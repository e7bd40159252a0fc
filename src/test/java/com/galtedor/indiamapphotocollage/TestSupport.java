package com.galtedor.indiamapphotocollage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Waits for the app's background tasks and writes the photo files the tests use. */
public class TestSupport {

	/** Runs the main looper until the condition holds, while AsyncTasks work on their own threads. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** True once the last progress dialog that a task showed has been dismissed. */
	public static boolean lastDialogDismissed() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && !dialog.isShowing();
	}

	public static File writePhoto(File file, int color) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
