package com.galtedor.indiamapphotocollage.photoviewer;

import android.view.MotionEvent;

/**
 * Detects a twist of two fingers and keeps the running angle in degrees: it starts at 0 and adds
 * the change of the angle of the line between the fingers on every move.
 */
public class RotationGestureDetector {

	public interface OnRotationGestureListener {
		public void OnRotation(RotationGestureDetector rotationDetector);
	}

	private OnRotationGestureListener listener;
	private float angle = 0;
	/** Angle of the line between the two fingers at the last event, null while fewer than two are down */
	private Float lastLineAngle;

	public RotationGestureDetector(OnRotationGestureListener listener) {
		this.listener = listener;
	}

	public float getAngle() {
		return angle;
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
			lastLineAngle = event.getPointerCount() == 2 ? lineAngle(event) : null;
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() == 2 && lastLineAngle != null) {
				float lineAngle = lineAngle(event);
				angle += lineAngle - lastLineAngle;
				lastLineAngle = lineAngle;
				listener.OnRotation(this);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
			lastLineAngle = null;
			break;
		}
		return true;
	}

	private static float lineAngle(MotionEvent event) {
		return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
	}
}
