/*
 * Exercises the saved-collage screens over BitmapSaveUtil's folder. PhotoGridScreen must list
 * every file there, open SinglePhotoViewerScreen with the tapped path, and list the folder again
 * on resume. The viewer must show, share and delete a photo. It must also show no bitmap for a
 * file that is not an image and finish when started without a path.
 */
package com.galtedor.indiamapphotocollage.photoviewer;

import static com.galtedor.indiamapphotocollage.TestSupport.writePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;

import com.galtedor.indiamapphotocollage.R;
import com.galtedor.indiamapphotocollage.utils.BitmapSaveUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void gridShowsEverySavedCollageAndOpensTheTappedOne() throws Exception {
		// The grid lists this folder, so the photos written here are what it shows.
		File folder = BitmapSaveUtil.getFolder(context);
		writePhoto(new File(folder, "one.png"), Color.RED);
		writePhoto(new File(folder, "two.png"), Color.BLUE);
		ActivityController<PhotoGridScreen> controller = Robolectric.buildActivity(PhotoGridScreen.class).setup();
		GridView grid = controller.get().findViewById(R.id.gridview_image);
		assertEquals(2, grid.getAdapter().getCount());

		// The tap goes to the image view inside the row rather than to the grid item.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.imageview_grid_item).performClick();
		Intent next = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(SinglePhotoViewerScreen.class.getName(), next.getComponent().getClassName());
		// Compares against the adapter's own item for that position, so the test does not depend
		// on the order of the listing.
		assertEquals(grid.getAdapter().getItem(1), next.getStringExtra("image_path"));

		// A file written between pause and resume must appear afterwards, so the list is read
		// again on resume and not only at creation.
		controller.pause();
		writePhoto(new File(folder, "three.png"), Color.GREEN);
		controller.resume();
		assertEquals(3, grid.getAdapter().getCount());
	}

	@Test
	public void viewerShowsSharesAndDeletesThePhoto() throws Exception {
		File photo = writePhoto(new File(BitmapSaveUtil.getFolder(context), "one.png"), Color.RED);
		Intent intent = new Intent(context, SinglePhotoViewerScreen.class).putExtra("image_path", photo.getPath());
		SinglePhotoViewerScreen screen = Robolectric.buildActivity(SinglePhotoViewerScreen.class, intent).setup().get();
		// Runs the main looper's pending work so the bitmap is loaded before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		PhotoViewerCustomeView view = screen.findViewById(R.id.photoviewer_custom_view);
		assertNotNull(view.getBitmapImage());

		screen.findViewById(R.id.button_share).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The share carries the photo as a file URI built from its path.
		assertEquals(Uri.parse("file://" + photo.getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));

		screen.findViewById(R.id.button_delete).performClick();
		// Delete removes the file and closes the screen.
		assertFalse(photo.exists());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void viewerOfAFileThatIsNoImageShowsNothing() throws Exception {
		File notAnImage = new File(BitmapSaveUtil.getFolder(context), "broken.png");
		// The file has a ".png" name but its bytes are not an image.
		java.nio.file.Files.write(notAnImage.toPath(), "not a picture".getBytes());
		Intent intent = new Intent(context, SinglePhotoViewerScreen.class).putExtra("image_path", notAnImage.getPath());
		SinglePhotoViewerScreen screen = Robolectric.buildActivity(SinglePhotoViewerScreen.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, ((PhotoViewerCustomeView) screen.findViewById(R.id.photoviewer_custom_view)).getBitmapImage());
	}

	@Test
	public void viewerWithoutPathCloses() {
		// With no "image_path" extra, the viewer finishes right after setup.
		assertTrue(Robolectric.buildActivity(SinglePhotoViewerScreen.class).setup().get().isFinishing());
	}
}
