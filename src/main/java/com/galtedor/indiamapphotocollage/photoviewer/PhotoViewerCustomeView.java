/*
 * Draws one image file fitted and centred in the view, and lets the user pan it with one finger
 * and pinch or twist it to scale and rotate. Touches go to handleDrag, which turns finger motion
 * into the tx/ty offset, and to the scale and rotation detectors, which report back through
 * OnScale and OnRotation. onDraw then applies the offset, scale and rotation around the view
 * centre. initImage decodes the bitmap once both a path and a non-zero size are known, so
 * setImagePath and onSizeChanged may come in either order.
 */
package com.galtedor.indiamapphotocollage.photoviewer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * This class is used to generate or custom view for photo viewing with pan
 * rotation and scaling gestures.
 * 
 */
public class PhotoViewerCustomeView extends View implements
		ScaleGestureDetector.OnScaleGestureListener,
		RotationGestureDetector.OnRotationGestureListener {

	private RotationGestureDetector rotationGestureDetector;
	private ScaleGestureDetector detector;

	private Bitmap bitmapImage;
	/**
	 * rectSource covers the whole bitmap, and rectDest is the FIT rectangle centred in the view;
	 * initImage sets both.
	 */
	private Rect rectSource, rectDest;

	private String imagePath;
	int viewWidth, viewHeight;

	/**
	 * Last touch position in whole pixels, the reference for the next drag step.
	 */
	private int lastX, lastY;

	/**
	 * Pan offset in screen pixels, summed over all drag moves.
	 */
	private float ty = 0, tx = 0;

	private float scale = 1.0f;
	private float rotation = 0;

	private int color = Color.TRANSPARENT;

	/**
	 * Set on ACTION_DOWN and cleared by either gesture callback. Once a pinch or twist starts,
	 * finger movement stops panning until the next touch down.
	 */
	private boolean isDragging = false;

	/**
	 * CROP trims the source to the target's aspect ratio, while FIT shrinks the target to the
	 * source's aspect ratio.
	 */
	public enum ScalingLogic {
		CROP, FIT
	}

	public PhotoViewerCustomeView(Context context) {
		super(context);

		if (rotationGestureDetector == null) {
			rotationGestureDetector = new RotationGestureDetector(this);
		}
		if (detector == null) {
			detector = new ScaleGestureDetector(this);
		}
	}

	/**
	 * The two-argument constructor is the one Android uses when inflating the view from a layout.
	 */
	public PhotoViewerCustomeView(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (rotationGestureDetector == null) {
			rotationGestureDetector = new RotationGestureDetector(this);
		}
		if (detector == null) {
			detector = new ScaleGestureDetector(this);
		}
	}

	public PhotoViewerCustomeView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		if (rotationGestureDetector == null) {
			rotationGestureDetector = new RotationGestureDetector(this);
		}
		if (detector == null) {
			detector = new ScaleGestureDetector(this);
		}
	}

	/**
	 * This method is used to set the image path on the custom view
	 */
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;

		// Before the first layout, viewWidth and viewHeight are 0, so decoding is left to
		// onSizeChanged.
		if (viewWidth > 0 & viewHeight > 0)
			initImage(getWidth(), getHeight());
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (bitmapImage != null) {
			canvas.drawColor(color);
			canvas.save();
			// Canvas calls apply to the drawing in reverse order: the bitmap is rotated about the
			// view centre, then scaled about it, then shifted by tx/ty. Panning therefore moves in
			// screen pixels whatever the scale or angle.
			canvas.translate(tx, ty);
			canvas.scale(scale, scale, canvas.getWidth() / 2,
					canvas.getHeight() / 2);
			canvas.rotate(rotation, canvas.getWidth() / 2,
					canvas.getHeight() / 2);
			canvas.drawBitmap(bitmapImage, rectSource, rectDest, null);
			canvas.restore();
		}

		super.onDraw(canvas);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Drag runs before the detectors, so an OnScale or OnRotation fired by this event clears
		// isDragging only for later moves.
		handleDrag(event);
		detector.onTouchEvent(event);
		rotationGestureDetector.onTouchEvent(event);
		invalidate();
		// Returning true claims the gesture. Without it, the view would not receive the
		// ACTION_MOVE events that follow ACTION_DOWN.
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		viewWidth = w;
		viewHeight = h;
		initImage(w, h);
		invalidate();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * This method initialize the image on the given width and heights
	 */
	private void initImage(int w, int h) {

		// Decodes only while no bitmap is held, so a new path keeps the first bitmap unless
		// destroyInstantiation cleared it; a size change fits that bitmap again. The file is decoded
		// at full size with no sampling, and one that can't be decoded leaves nothing to draw.
		if (imagePath != null && bitmapImage == null) {
			bitmapImage = BitmapFactory.decodeFile(imagePath);
		}
		if (bitmapImage != null) {
			rectSource = new Rect(0, 0, bitmapImage.getWidth(),
					bitmapImage.getHeight());
			rectDest = PhotoViewerCustomeView.getScaledRect(rectSource, w, h,
					ScalingLogic.FIT);
			// Centres the fitted rectangle: a 1080x810 fit in a 1080x1920 view is offset to
			// ((1080-1080)/2, (1920-810)/2) = (0, 555).
			rectDest.offsetTo((w - rectDest.width()) / 2,
					(h - rectDest.height()) / 2);

			invalidate();

		}

	}

	/**
	 * This method is used for calculating the destination rectangle of the
	 * given source rectangle on the given width and height
	 */
	public static Rect getScaledRect(Rect rectSource, int imageWidth,
			int imageHeight, ScalingLogic scalingLogic) {
		return calculateDstRect(rectSource.width(), rectSource.height(),
				imageWidth, imageHeight, scalingLogic);
	}

	/**
	 * This method is used for calculating source rectangle on the given height
	 * and width
	 */
	public static Rect calculateSrcRect(int srcWidth, int srcHeight,
			int dstWidth, int dstHeight, ScalingLogic scalingLogic) {

		Rect srcRect;
		// CROP example: a 4000x3000 source for a 1080x1920 target has aspect 1.333 against 0.5625,
		// so it keeps a centred strip (int)(3000 * 0.5625) = 1687 wide starting at (4000 - 1687) /
		// 2 = 1156. Any other logic keeps the whole source.
		if (scalingLogic == ScalingLogic.CROP) {
			final float srcAspect = (float) srcWidth / (float) srcHeight;
			final float dstAspect = (float) dstWidth / (float) dstHeight;

			if (srcAspect > dstAspect) {
				final int srcRectWidth = (int) (srcHeight * dstAspect);
				final int srcRectLeft = (srcWidth - srcRectWidth) / 2;
				srcRect = new Rect(srcRectLeft, 0, srcRectLeft + srcRectWidth,
						srcHeight);
			} else {
				final int srcRectHeight = (int) (srcWidth / dstAspect);
				final int srcRectTop = (srcHeight - srcRectHeight) / 2;
				srcRect = new Rect(0, srcRectTop, srcWidth, srcRectTop
						+ srcRectHeight);
			}
		} else {
			srcRect = new Rect(0, 0, srcWidth, srcHeight);
		}
		return srcRect;
	}

	/**
	 * This method is used for calculating the destination rectangle on the
	 * given width and height
	 */
	public static Rect calculateDstRect(int srcWidth, int srcHeight,
			int dstWidth, int dstHeight, ScalingLogic scalingLogic) {

		Rect dstRect;
		// FIT example: a 4000x3000 source in 1080x1920 is wider (1.333 > 0.5625), so the width is
		// pinned to 1080 and the height becomes (int)(1080 / 1.333) = 810. A taller source pins
		// the height instead. Every result starts at (0, 0), and callers position it.
		if (scalingLogic == ScalingLogic.FIT) {
			final float srcAspect = (float) srcWidth / (float) srcHeight;
			final float dstAspect = (float) dstWidth / (float) dstHeight;

			if (srcAspect > dstAspect) {
				dstRect = new Rect(0, 0, dstWidth, (int) (dstWidth / srcAspect));
			} else {
				dstRect = new Rect(0, 0, (int) (dstHeight * srcAspect),
						dstHeight);
			}
		} else {
			dstRect = new Rect(0, 0, dstWidth, dstHeight);
		}
		return dstRect;
	}

	@Override
	public void OnScale(ScaleGestureDetector scaleDetector) {
		// Replaces scale with the detector's value rather than multiplying it in.
		scale = scaleDetector.getScale();
		isDragging = false;
	}

	/**
	 * This method is used to handle the dragging of the view or image
	 */
	private void handleDrag(MotionEvent evt) {
		switch (evt.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = (int) evt.getX();
			lastY = (int) evt.getY();
			isDragging = true;
			break;
		case MotionEvent.ACTION_UP:
			lastX = (int) evt.getX();
			lastY = (int) evt.getY();
			break;
		case MotionEvent.ACTION_MOVE: {
			if (isDragging) {
				float curX = evt.getX();
				float curY = evt.getY();
				// The float position minus the int reference is truncated: moving from 100 to
				// 112.7 adds 12 to tx.
				int dx = (int) (curX - lastX);
				int dy = (int) (curY - lastY);
				tx += dx;
				ty += dy;
				// The reference is truncated too, so movement smaller than a pixel is partly
				// dropped on each step.
				lastX = (int) evt.getX();
				lastY = (int) evt.getY();
			}
			break;
		}
		// When a finger lifts, the reference is re-anchored to the event's first pointer position.
		case MotionEvent.ACTION_POINTER_UP:
			lastX = (int) evt.getX();
			lastY = (int) evt.getY();
			break;
		}

	}

	@Override
	public void OnRotation(RotationGestureDetector rotationDetector) {
		rotation = rotationDetector.getAngle();
		isDragging = false;
	}

	/**
	 * Recycles the loaded bitmap and releases its memory
	 */
	public void destroyInstantiation() {
		// After recycling, the field is nulled so that onDraw skips drawing and initImage can
		// decode again.
		if (bitmapImage != null) {
			bitmapImage.recycle();
			bitmapImage = null;
			System.gc();
		}
	}

	/**
	 * This method is used to get the source image in bit map format
	 */
	public Bitmap getBitmapImage() {
		// Returns the bitmap the view itself holds, which becomes unusable once
		// destroyInstantiation recycles it.
		return bitmapImage;
	}
}
