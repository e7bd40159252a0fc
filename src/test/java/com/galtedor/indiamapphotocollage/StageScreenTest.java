/*
 * Starts StageScreen with the India shape and a path list of two small PNGs around a text file,
 * then waits for the collage to be built. The first test checks that pixels inside the shape are
 * drawn and the bitmap's corners stay transparent. It also checks that the settings panel toggles
 * and that both seek bars snap up to their minimums. The second test saves through the dialog
 * under a typed name, then checks that an empty name adds no file.
 */
package com.galtedor.indiamapphotocollage;

import static com.galtedor.indiamapphotocollage.TestSupport.lastDialogDismissed;
import static com.galtedor.indiamapphotocollage.TestSupport.waitFor;
import static com.galtedor.indiamapphotocollage.TestSupport.writePhoto;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galtedor.indiamapphotocollage.bean.Constants;
import com.galtedor.indiamapphotocollage.utils.BitmapSaveUtil;
import com.galtedor.indiamapphotocollage.utils.CollageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class StageScreenTest {

	/**
	 * A fresh folder for each test holds the photo and text files.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Starts StageScreen as EffectSelectionScreen does, with the India shape, and waits for the collage. */
	private StageScreen startStage() throws Exception {
		// The text file sits between the two photos, so the collage has to be built while one path
		// is not an image.
		File notAnImage = folder.newFile("notes.txt");
		try (FileWriter writer = new FileWriter(notAnImage)) {
			writer.write("not an image");
		}
		ArrayList<String> paths = new ArrayList<String>(Arrays.asList(
				writePhoto(new File(folder.getRoot(), "red.png"), Color.RED).getPath(),
				notAnImage.getPath(),
				writePhoto(new File(folder.getRoot(), "blue.png"), Color.BLUE).getPath()));
		// Carries the same extras EffectSelectionScreen sends: the path list and the shape's
		// drawable id under "effect".
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StageScreen.class)
				.putStringArrayListExtra(Constants.IMAGE_LIST, paths).putExtra("effect", R.drawable.ic_india);
		StageScreen stage = Robolectric.buildActivity(StageScreen.class, intent).setup().get();
		// The collage is built while a progress dialog shows, so its dismissal marks the end of
		// the work.
		waitFor(TestSupport::lastDialogDismissed);
		CollageView collageView = stage.findViewById(R.id.imageViewBackground);
		// Draws the view once, off screen at its own size, before the tests read its bitmap.
		collageView.draw(new Canvas(Bitmap.createBitmap(collageView.getWidth(), collageView.getHeight(),
				Bitmap.Config.ARGB_8888)));
		return stage;
	}

	@Test
	public void laysPhotosInsideTheShapeAndKeepsSettingsAtTheirMinimum() throws Exception {
		StageScreen stage = startStage();
		Bitmap collage = ((CollageView) stage.findViewById(R.id.imageViewBackground)).getBitmap();
		int width = collage.getWidth(), height = collage.getHeight();
		// the India kite is widest at 0.36 of its height; its bounding box's corners lie outside it
		assertTrue(Color.alpha(collage.getPixel(width / 2, height * 2 / 5)) > 0);
		// All four corners must have alpha 0, so nothing is painted outside the shape.
		for (int[] corner : new int[][] { { 0, 0 }, { width - 1, 0 }, { 0, height - 1 }, { width - 1, height - 1 } })
			assertEquals(0, Color.alpha(collage.getPixel(corner[0], corner[1])));

		View setting = stage.findViewById(R.id.layout_setting);
		// Two calls show and then hide the panel, so openSetting toggles it.
		stage.openSetting(null);
		assertEquals(View.VISIBLE, setting.getVisibility());
		stage.openSetting(null);
		assertEquals(View.INVISIBLE, setting.getVisibility());

		SeekBar gridSize = stage.findViewById(R.id.seekbaar_grid_size);
		// setProgress alone does not call the stop-tracking callback, so the test calls it by
		// hand. Progress 3 is then raised to 5, and later 10 is raised to 20.
		gridSize.setProgress(3);
		shadowOf(gridSize).getOnSeekBarChangeListener().onStopTrackingTouch(gridSize);
		assertEquals(5, gridSize.getProgress());
		SeekBar imageSize = stage.findViewById(R.id.seekbaar_image_size);
		imageSize.setProgress(10);
		shadowOf(imageSize).getOnSeekBarChangeListener().onStopTrackingTouch(imageSize);
		assertEquals(20, imageSize.getProgress());
	}

	@Test
	public void savesUnderTheGivenNameAndNothingWithoutOne() throws Exception {
		StageScreen stage = startStage();
		// The default name comes from the current time, so today's year, month and day form the
		// expected prefix. Hour and minute are matched only as one or two digits.
		Calendar today = Calendar.getInstance();
		stage.saveCollage(null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText name = dialog.findViewById(R.id.save_edittext);
		// year-month-day-hour-minute, the month counted from 1
		assertTrue(name.getText().toString().matches(today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1)
				+ "-" + today.get(Calendar.DATE) + "-\\d{1,2}-\\d{1,2}"));
		// The dialog shows the folder the collage is written to, which is the path BitmapSaveUtil
		// gives.
		assertEquals(BitmapSaveUtil.getFolderPath(stage),
				((TextView) dialog.findViewById(R.id.textview_folder)).getText().toString());
		name.setText("my collage");
		// The save runs behind a progress dialog, hence the wait for that dialog to close.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(TestSupport::lastDialogDismissed);
		// The file takes the typed name plus ".png", and a non-null decode shows it holds a real
		// image.
		File saved = new File(BitmapSaveUtil.getFolder(stage), "my collage.png");
		assertNotNull(BitmapFactory.decodeFile(saved.getPath()));

		stage.saveCollage(null);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.save_edittext)).setText("");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits until whichever dialog came last is closed before listing the folder.
		waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// The exact array match means the folder holds the first file and nothing else.
		assertArrayEquals(new File[] { saved }, BitmapSaveUtil.getFolder(stage).listFiles());
	}
}
