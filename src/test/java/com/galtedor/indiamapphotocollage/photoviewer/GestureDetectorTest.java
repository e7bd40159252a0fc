/*
 * Feeds the same hand-built MotionEvents to both gesture detectors and checks their running
 * totals. The sequence is a pinch, then a twist, then a lifted finger, then a second pinch that
 * continues from the earlier totals.
 */
package com.galtedor.indiamapphotocollage.photoviewer;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GestureDetectorTest {

	/**
	 * Puts pointer index 1 into the action's index bits, so when ORed with ACTION_POINTER_DOWN or
	 * ACTION_POINTER_UP the action names the second finger.
	 */
	private static final int SECOND_FINGER = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

	/**
	 * The listeners do nothing, since the test reads the totals through the getters.
	 */
	private final ScaleGestureDetector scale = new ScaleGestureDetector(detector -> { });
	private final RotationGestureDetector rotation = new RotationGestureDetector(detector -> { });

	/** Feeds both detectors an event of the fingers at the given x, y pairs. */
	private void touch(int action, float... xy) {
		// xy holds one x, y pair per finger, and the pointer ids follow the pair order.
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < properties.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// The arguments after the coordinates are meta state, button state, x and y precision of
		// 1, device, edge flags, source and flags.
		MotionEvent event = MotionEvent.obtain(0, 0, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		scale.onTouchEvent(event);
		rotation.onTouchEvent(event);
	}

	@Test
	public void pinchAndTwistKeepRunningTotals() {
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_POINTER_DOWN | SECOND_FINGER, 100, 100, 200, 100);
		// The distance goes from 100 to 200, so the scale becomes 2. Both fingers stay on y = 100,
		// so the line angle stays 0.
		touch(MotionEvent.ACTION_MOVE, 100, 100, 300, 100);
		assertEquals(2, scale.getScale(), 1e-4);
		assertEquals(0, rotation.getAngle(), 1e-4);

		// The second finger moves to (100, 300), so the distance stays 200 and the line turns from
		// 0 to 90 degrees.
		touch(MotionEvent.ACTION_MOVE, 100, 100, 100, 300);
		assertEquals(2, scale.getScale(), 1e-4);
		assertEquals(90, Math.abs(rotation.getAngle()), 1e-3);

		// a new pinch goes on from the totals, and a lone finger's moves change neither
		touch(MotionEvent.ACTION_POINTER_UP | SECOND_FINGER, 100, 100, 100, 300);
		// With only one pointer, neither detector changes its total.
		touch(MotionEvent.ACTION_MOVE, 150, 150);
		// The second finger coming down sets a new baseline distance of 400 without changing the
		// totals.
		touch(MotionEvent.ACTION_POINTER_DOWN | SECOND_FINGER, 0, 0, 0, 400);
		// The distance falls to 100, so the scale becomes 2 × 100 / 400 = 0.5. The line stays
		// vertical, so the angle remains 90.
		touch(MotionEvent.ACTION_MOVE, 0, 0, 0, 100);
		assertEquals(0.5, scale.getScale(), 1e-4);
		assertEquals(90, Math.abs(rotation.getAngle()), 1e-3);
	}
}
