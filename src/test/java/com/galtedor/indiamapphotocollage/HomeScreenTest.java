/*
 * Checks the manifest wiring first: the application object is an ApplicationController and the
 * launcher intent names HomeScreen. It then checks that the two home buttons start ImageScreen and
 * PhotoGridScreen. Last, it checks that taking the home screen down starts AdsActivity.
 */
package com.galtedor.indiamapphotocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.galtedor.indiamapphotocollage.ads.AdsActivity;
import com.galtedor.indiamapphotocollage.photoviewer.ApplicationController;
import com.galtedor.indiamapphotocollage.photoviewer.PhotoGridScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	@Test
	public void startsFromManifestAndOpensEachScreen() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof ApplicationController);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(HomeScreen.class.getName(), launch.getComponent().getClassName());

		// setup runs create, start and resume, so the buttons respond to clicks.
		ActivityController<HomeScreen> controller = Robolectric.buildActivity(HomeScreen.class, launch).setup();
		HomeScreen home = controller.get();
		home.findViewById(R.id.button_create_collage).performClick();
		// Each check takes the started intent off the queue, so the next check sees only the next
		// start.
		assertEquals(ImageScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.button_view_photos).performClick();
		assertEquals(PhotoGridScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// The two clicks' intents are already taken, so an AdsActivity start found here came from
		// the pause, stop and destroy sequence.
		controller.pause().stop().destroy();
		assertEquals(AdsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
