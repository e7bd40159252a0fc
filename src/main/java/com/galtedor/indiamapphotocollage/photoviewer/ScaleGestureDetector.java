package com.galtedor.indiamapphotocollage.photoviewer;

import android.view.MotionEvent;

/**
 * Detects a pinch of two fingers and keeps the running scale: it starts at 1 and is multiplied by
 * the change of the fingers' distance on every move.
 */
public class ScaleGestureDetector {

	public interface OnScaleGestureListener {
		public void OnScale(ScaleGestureDetector scaleDetector);
	}

	private OnScaleGestureListener listener;
	private float scale = 1.0f;
	/** Distance between the two fingers at the last event, 0 while fewer than two are down */
	private float lastDistance;

	public ScaleGestureDetector(OnScaleGestureListener listener) {
		this.listener = listener;
	}

	public float getScale() {
		return scale;
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
			lastDistance = event.getPointerCount() == 2 ? distance(event) : 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() == 2 && lastDistance > 0) {
				float distance = distance(event);
				scale *= distance / lastDistance;
				lastDistance = distance;
				listener.OnScale(this);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
			lastDistance = 0;
			break;
		}
		return true;
	}

	private static float distance(MotionEvent event) {
		return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
	}
}
