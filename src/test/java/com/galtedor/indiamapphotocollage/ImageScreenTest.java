/*
 * Registers MediaProvider under the media authority so that ImageScreen's query returns three
 * fixed paths, then drives the screen. Pressing done with nothing marked must start nothing. Taps
 * toggle the marks, and done then sends only the marked paths, in grid order, to
 * EffectSelectionScreen.
 */
package com.galtedor.indiamapphotocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.galtedor.indiamapphotocollage.bean.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImageScreenTest {

	/**
	 * The grid shows these paths in this order, since the provider returns them as listed.
	 */
	private static final String[] PHOTOS = { "/photos/a.png", "/photos/b.png", "/photos/c.png" };

	/** Stand-in for the device's media provider: it lists the test's photo paths. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Returning true reports the provider as loaded and ready for queries.
		 */
		public boolean onCreate() {
			return true;
		}

		/**
		 * Every query gets the same three rows, whatever the URI, projection or selection. The
		 * single column is DATA, so ImageScreen's column index 0 reads the path.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			for (String photo : PHOTOS)
				cursor.addRow(new Object[] { photo });
			return cursor;
		}

		public String getType(Uri uri) {
			return null;
		}

		/**
		 * The write methods do nothing, since ImageScreen only queries.
		 */
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void markedPhotosGoOnToShapeSelection() {
		// MediaStore URIs use the "media" authority, so ImageScreen's query of the external images
		// URI reaches this provider.
		Robolectric.buildContentProvider(MediaProvider.class).create("media");
		ImageScreen screen = Robolectric.buildActivity(ImageScreen.class).setup().get();
		GridView grid = screen.findViewById(R.id.gridview_images);
		assertEquals(3, grid.getAdapter().getCount());

		// Nothing is marked yet, so done only shows the toast and starts no activity.
		screen.findViewById(R.id.button_done).performClick();
		assertNull(shadowOf(screen).getNextStartedActivity());

		// Tap 0 marks a and tap 2 marks c. Tapping 1 twice marks b and then unmarks it, leaving a
		// and c.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		// getView with a null convertView inflates a fresh row, so the mark's visibility comes
		// from isSelected alone.
		assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.imageview_mark).getVisibility());
		assertEquals(View.INVISIBLE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.imageview_mark).getVisibility());

		screen.findViewById(R.id.button_done).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(EffectSelectionScreen.class.getName(), next.getComponent().getClassName());
		// The expected list is a then c, in grid order rather than tap order.
		assertEquals(Arrays.asList(PHOTOS[0], PHOTOS[2]), next.getStringArrayListExtra(Constants.IMAGE_LIST));
	}
}
