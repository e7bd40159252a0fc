/*
 * Starts EffectSelectionScreen with two photo paths and checks both ways of picking a map. A tap
 * on a map in the shape list, or on the separate India button, must start StageScreen. That start
 * must carry the map's drawable id as the "effect" extra and the same path list under
 * Constants.IMAGE_LIST.
 */
package com.galtedor.indiamapphotocollage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import com.galtedor.indiamapphotocollage.bean.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EffectSelectionScreenTest {

	@Test
	public void tappedMapOpensStageWithThatShapeAndThePaths() {
		ArrayList<String> paths = new ArrayList<String>(Arrays.asList("/photos/a.png", "/photos/b.png"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EffectSelectionScreen.class)
				.putStringArrayListExtra(Constants.IMAGE_LIST, paths);
		EffectSelectionScreen screen = Robolectric.buildActivity(EffectSelectionScreen.class, intent).setup().get();

		LinearLayout maps = screen.findViewById(R.id.linearLayout_effects);
		// The shape list holds 30 map views, and the third one, at index 2, carries the Assam
		// drawable.
		assertEquals(30, maps.getChildCount());
		maps.getChildAt(2).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(StageScreen.class.getName(), next.getComponent().getClassName());
		// The default of 0 makes a missing extra fail this comparison.
		assertEquals(R.drawable.ic_assam, next.getIntExtra("effect", 0));
		assertEquals(paths, next.getStringArrayListExtra(Constants.IMAGE_LIST));

		// The first started intent was already taken above, so this reads the start made by the
		// India button.
		screen.findViewById(R.id.button_india).performClick();
		next = shadowOf(screen).getNextStartedActivity();
		assertEquals(R.drawable.ic_india, next.getIntExtra("effect", 0));
		assertEquals(paths, next.getStringArrayListExtra(Constants.IMAGE_LIST));
	}
}
