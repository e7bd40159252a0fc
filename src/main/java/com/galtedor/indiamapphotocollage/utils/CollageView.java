/*
 * Custom view that builds a photo mosaic in the outline of a mask shape and lets the user pan and
 * pinch-zoom the result. Callers first set the grid size and tile size, add source photos with
 * addBitmap, and build scaled copies with changeImageSize. Then addNewShape splits the mask into
 * cells and allocates an off-screen cache bitmap. On each normal draw the scaled photos are
 * shuffled, rotated and painted, one per cell, into that cache, which is then fitted into the
 * view. Once a touch arrives, draws only move and scale the cached image until the grid or tile
 * size changes.
 */
package com.galtedor.indiamapphotocollage.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.galtedor.indiamapphotocollage.photoviewer.ScaleGestureDetector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CollageView extends View implements ScaleGestureDetector.OnScaleGestureListener {
	Matrix matrix;
	private int margin;
	private List<ShapeInfos> shapesInfos;
	private Paint paint;

	private Bitmap shape;

	private int columns;
	private int backgroundColor;
	private Bitmap secondaryBitmap;
	private Canvas canvasSecondary;
	private int viewWidth = 0;
	private int viewHeight = 0;
	/**
	 * Static, so every instance shares the last measured size; initView and setImageHeightWidth
	 * read it, and it is 0 before the first measure.
	 */
	private static int shapeWidth = 0;
	private static int shapeHeight = 0;
	private Paint bgPaint;
	private Rect rectDestination;
	private Rect rectSource;
	/**
	 * While true, onDraw keeps the existing cache instead of clearing and repainting it; onDraw
	 * resets it at the end of every draw.
	 */
	private boolean settingBackground;

	//==================
	private List<Bitmap> bitmaps;
	private ScaleGestureDetector scaleGestureDetector;
	/**
	 * Zoom and pan applied to the cached collage when it is copied to the screen.
	 */
	private float scaleFactor = 1.0f , ty = 0.0f , tx = 0.0f;
	private int lastX;
	private int lastY;
	/**
	 * Set by any touch and cleared by changeImageSize and changeGridSize; while set, onDraw reuses
	 * the cache instead of laying out new tiles.
	 */
	private boolean isScaling;
	//==================


	private int imageSize ;
	/**
	 * Square copies of the source photos at imageSize, which are the bitmaps actually drawn;
	 * clearScaledBitmaps recycles them.
	 */
	private List<Bitmap> scaleBitmaps;
	private Context mContext;

	private float screenWidth;
	private float screenHeight;
	private int imageWidth;
	private int imageHeight ;


	public CollageView(Context context) {
		super(context);

		mContext = context;
		calculateScreenSize(mContext);
		initAllVariables();
	}

	public CollageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
		calculateScreenSize(mContext);
		initAllVariables();
	}
	
	
	private void calculateScreenSize(Context context){
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;				
		// Only 90% of the display height is used for the initial cache size.
		screenHeight = dm.heightPixels * 0.9f;	
		
		imageWidth = (int)screenWidth;
		imageHeight = (int)screenHeight;

	}


	public void addBitmap(Bitmap bitmap) {

		if(bitmap != null)
			bitmaps.add(bitmap);
	}

	private void initAllVariables() {


		scaleGestureDetector = new ScaleGestureDetector(this);
		scaleBitmaps = new ArrayList<Bitmap>();
		matrix = new Matrix();



		// The default tile is one eighth of the screen width, for example 1080 / 8 = 135 px.
		imageSize  = (int)(screenWidth/8);

		backgroundColor = Color.TRANSPARENT;	
		bitmaps = new ArrayList<Bitmap>();
		
		shapesInfos = new ArrayList<ShapeInfos>();
		
		// Screen-sized placeholder cache; addNewShape replaces it with one sized to the mask.
		secondaryBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
		canvasSecondary = new Canvas(secondaryBitmap);

		// initView
		if(!isInEditMode())
			initView(mContext);

	}

	public int getBackgroundColor() {
		return backgroundColor;
	}
	
	public int getGridSize() {
		return columns;
	}

	public int getImageSize() {
		return imageSize;
	}

	/**
	 * Recycles the old scaled copies and rebuilds them from bitmaps at the new size; it does not
	 * change the margin that addNewShape already took from imageSize.
	 */
	public void changeImageSize(int imageSize) {
		isScaling = false;

		this.imageSize = imageSize;

		clearScaledBitmaps();

		if(bitmaps != null && bitmaps.size() > 0){
			for(int i = 0;i < bitmaps.size();i++){
				// A photo that runs out of memory while scaling is skipped, so scaleBitmaps may
				// hold fewer entries than bitmaps.
				try{
					scaleBitmaps.add(BitmapUtilities.createScaledBitmap(bitmaps.get(i), this.imageSize, this.imageSize,BitmapUtilities.ScalingLogic.FIT));
				}catch (OutOfMemoryError e) {
				}
			}
		}



	}

	/**
	 * Only stores the size; scaled copies are not rebuilt until changeImageSize runs.
	 */
	public void setImageSize(int imagesize){
		this.imageSize = imagesize;
	}

	public Bitmap getShape() {
		return shape;
	}

	public void initView(Context context) {
		setFocusable(true);
		setFocusableInTouchMode(true);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setFilterBitmap(true); 
		paint.setDither(true); 
		bgPaint = new Paint();

		// Built from the static shape size, which is 0x0 if no measure has run yet.
		rectDestination = new Rect(0, 0, shapeWidth, shapeHeight);
		rectSource = new Rect(0, 0, imageWidth, imageHeight);
	}

	@Override
	public void onDraw(Canvas canvas) {
		viewWidth = canvas.getWidth();
		viewHeight = canvas.getHeight();
		// During a gesture the cache is only redrawn with the current transform, so the tile
		// layout stays fixed while zooming.
		if (isScaling) {
			if (secondaryBitmap != null) {

				int w = secondaryBitmap.getWidth();
				int h = secondaryBitmap.getHeight();
				int canW = canvas.getWidth();
				int canH = canvas.getHeight();
				Rect rectSource = new Rect(0, 0, w, h);
				Rect rectDest = getScaledRect(rectSource, canW, canH);

				canvas.save();
				canvas.translate(tx, ty);
				canvas.scale(scaleFactor, scaleFactor, rectDest.centerX(), rectDest.centerY());
				canvas.drawBitmap(secondaryBitmap, rectSource, rectDest, bgPaint);
				canvas.restore();
			}
		}
		else if (!isInEditMode()) {




			// shuffle list of bitmaps to draw
			Collections.shuffle(scaleBitmaps);

			// shuffle list of ShapeInfos to draw
			Collections.shuffle(shapesInfos);

			// avoid to redraw again the view by re-drawing cache
			if (!isDrawingCacheEnabled() && !settingBackground)
				canvasSecondary.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

			// With no scaled photos nothing is drawn, not even an old cache.
			if (!scaleBitmaps.isEmpty()) {
				if (!isDrawingCacheEnabled() && !settingBackground) {
					int index = 0;
					// shuffle list of images

					Collections.shuffle(scaleBitmaps);

					// draw images in secondary bitmap
					for (ShapeInfos shapeInfo : shapesInfos) {
						// When there are more cells than photos, the index wraps and the list is
						// reshuffled; 3 photos over 7 cells use three shuffled passes.
						if (index >= scaleBitmaps.size()) {
							index = 0;
							Collections.shuffle(scaleBitmaps);
						}
						Bitmap bitmap = scaleBitmaps.get(index);
						index++;

						matrix.reset();
						// Rotates each tile about its own centre, imageSize/2 using integer
						// division.
						matrix.postRotate(shapeInfo
								.getAngle(), imageSize/2, imageSize/2);

						// Centres the tile on the cell centroid, shifted by margin and scaled by
						// screenWidth/imageWidth; with equal widths, centerX 50, margin 135 and
						// tile 135 give 185 - 67 = 118.
						matrix.postTranslate((int)((double)(shapeInfo.getCenterX() + margin) * (screenWidth/imageWidth) - imageSize/2), (int)((double)(shapeInfo.getCenterY() + margin) * (screenHeight/imageHeight) - imageSize/2));
						canvasSecondary.drawBitmap(bitmap, matrix, paint);
					}
				}

				// Print cache bitmap to view
				int w = secondaryBitmap.getWidth();
				int h = secondaryBitmap.getHeight();
				int canW = canvas.getWidth();
				int canH = canvas.getHeight();
				Rect rectSource = new Rect(0, 0, w, h);
				Rect rectDest = getScaledRect(rectSource, canW, canH);

				canvas.save();
				// Translate first, then scale about the fitted rectangle's centre, so pan
				// distances are in screen pixels and zoom stays centred on the image.
				canvas.translate(tx, ty);
				canvas.scale(scaleFactor, scaleFactor, rectDest.centerX(), rectDest.centerY());
				canvas.drawBitmap(secondaryBitmap, rectSource, rectDest, bgPaint);
				canvas.restore();
			}

		}
		// Clearing here means a setting of settingBackground lasts for one draw only.
		settingBackground = false;

	}




	/** Calculate Rect based on Bitmap Size. **/
	public Rect getScaledRect(Rect rectSource, int dstWidth, int dstHeight) {
		// Fits the source into the destination keeping its aspect, then centres it; a 200x100
		// source in 300x300 becomes 300x150 offset to (0, 75).
		Rect dstRect = calculateDstRect(rectSource.width(),
				rectSource.height(), dstWidth, dstHeight);
		dstRect.offsetTo((dstWidth - dstRect.width()) / 2, (dstHeight - dstRect.height()) / 2);
		return dstRect;
	}

	/**
	 * The wider side limits the fit: if the source is relatively wider, it fills the destination
	 * width and the height is derived, otherwise the reverse.
	 */
	public static Rect calculateDstRect(int srcWidth, int srcHeight,
			int dstWidth, int dstHeight) {
		float srcAspect = (float) srcWidth / (float) srcHeight;
		float dstAspect = (float) dstWidth / (float) dstHeight;

		if (srcAspect > dstAspect) {
			return new Rect(0, 0, dstWidth, (int) ((float) dstWidth / srcAspect));
		} else {
			return new Rect(0, 0, (int) ((float) dstHeight * srcAspect), dstHeight);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();


		setMeasuredDimension(width, height);
		// Stored statically so later rect setup in this or any other instance uses the measured
		// size.
		shapeWidth = width;
		shapeHeight = height;




		if (rectDestination != null) {
			rectDestination.right = width;
			rectDestination.bottom = height;
		}
		// Overwrites the display-based values, so from now on the position ratio in onDraw is
		// measured size over imageWidth/imageHeight.
		screenWidth = width;
		screenHeight = height;
	}

	/**
	 * Recycled bitmaps cannot be drawn, so this list is emptied right after; changeImageSize calls
	 * it before rebuilding.
	 */
	public void clearScaledBitmaps(){
		if(scaleBitmaps != null){
			for(Bitmap bitmap : scaleBitmaps)
			{
				bitmap.recycle();

			}
			scaleBitmaps.clear();
		}
	}
	
	/**
	 * Recycles the source photos passed to addBitmap; after this, changeImageSize has nothing to
	 * scale.
	 */
	public void clearTempBitmaps(){
		if(bitmaps != null){
			for(Bitmap bitmap : bitmaps)
			{
				bitmap.recycle();

			}
			bitmaps.clear();
		}
	}


	@Override
	public void setBackgroundColor(int bgColor) {
		backgroundColor = bgColor;
	}



	/**
	 * Values below 3 are raised to 3, so 1 becomes a 3 px cell.
	 */
	public void setGridSize(int colSize) {
		if(colSize < 3){
			colSize = 3;
		}
		columns = colSize;
	}


	/**
	 * Allocates a new cache at the given size and rebuilds both rects from it and the static shape
	 * size.
	 */
	public void setImageHeightWidth(int imgWidth, int imgHeight)
	{
		imageWidth = imgWidth;
		imageHeight = imgHeight;

		rectSource = new Rect(0, 0, imageWidth, imageHeight);
		rectDestination = new Rect(0, 0, shapeWidth, shapeHeight);
		secondaryBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);

		canvasSecondary = new Canvas(secondaryBitmap);
	}



	/**
	 * shape must be non-null, and columns and imageSize should be set first, since they give the
	 * cell size and the margin. The cache is the mask plus margin on every side so that tiles near
	 * the edges fit; a 500x400 mask with margin 135 gives a 770x670 cache.
	 */
	public void addNewShape(Bitmap shape) {

		this.shape = shape;

		shapesInfos.clear();

		shapesInfos = CollageUtils.calculateCoordinates(shape,
				columns);

		margin = getImageSize();

		if(secondaryBitmap != null){
			secondaryBitmap.recycle();
		}

		secondaryBitmap = Bitmap.createBitmap(shape.getWidth() + margin * 2, shape.getHeight() + margin * 2 , Bitmap.Config.ARGB_8888);

		canvasSecondary = new Canvas(secondaryBitmap);
	}

	/**
	 * Recomputes cells with the given size without the minimum of 3 that setGridSize applies; the
	 * margin and cache size stay as addNewShape left them.
	 */
	public void changeGridSize(int gridSize)
	{
		isScaling = false;
		columns = gridSize;

		shapesInfos = CollageUtils.calculateCoordinates(shape,
				gridSize);

	}


	/**
	 * Returns the live cache, which a later addNewShape recycles.
	 */
	public Bitmap getBitmap() {

		return secondaryBitmap;
	}


	@Override
	public void OnScale(ScaleGestureDetector scaleDetector) {
		scaleFactor = scaleDetector.getScale();

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		isScaling = true;
		handleDrag(event);
		scaleGestureDetector.onTouchEvent(event);
		invalidate();
		return true;
	}

	/**
	 * Pan accumulates whole-pixel deltas from the last recorded point; DOWN, UP and POINTER_UP
	 * only reset that point, so a new touch does not jump.
	 */
	private void handleDrag(MotionEvent event) {

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			lastX = (int) event.getX();
			lastY = (int) event.getY();

			break;
		case MotionEvent.ACTION_MOVE:

			tx += (int) (event.getX() - lastX);
			ty += (int) (event.getY() - lastY);

			lastX = (int) event.getX();
			lastY = (int) event.getY();
			break;
		case MotionEvent.ACTION_UP:

			lastX = (int) event.getX();
			lastY = (int) event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			lastX = (int) event.getX();
			lastY = (int) event.getY();
			break;
		}
	}
}
