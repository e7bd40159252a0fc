/*
 * Builds a photo collage in a map shape and lets the user resize and save it. onCreate sizes the
 * CollageView to the screen, wires two seek bars and reads the image paths and shape id. It then
 * starts CollageAsync, which decodes each path into a bitmap off the main thread and, when done,
 * starts a ShapeChanger for the chosen shape. Each seek-bar release starts its own ShapeChanger,
 * which updates the view in the background and redraws it afterwards behind a non-cancelable
 * progress dialog. saveCollage takes the view's current bitmap and hands it to SaveImageAsync
 * under a name the user can edit.
 */
package com.galtedor.indiamapphotocollage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galtedor.indiamapphotocollage.ads.AdHelper;
import com.galtedor.indiamapphotocollage.bean.Constants;
import com.galtedor.indiamapphotocollage.utils.AnimationUtility;
import com.galtedor.indiamapphotocollage.utils.BitmapSaveUtil;
import com.galtedor.indiamapphotocollage.utils.BitmapUtilities;
import com.galtedor.indiamapphotocollage.utils.CollageView;
import com.galtedor.indiamapphotocollage.utils.SaveImageAsync;

import java.util.ArrayList;
import java.util.Calendar;

public class StageScreen extends Activity {
	private int screenHeight;
	private int screenWidth;
	private CollageView collageView;
	
	private SeekBar seekBarGridSize;
	private SeekBar seekBarImageSize;
	private ArrayList<String> imagePaths;
	/**
	 * Default shape, kept when there is no intent and used as the fallback when the "effect" extra
	 * is missing.
	 */
	private int shapeId = R.drawable.ic_india;
	/**
	 * Raised by changeShape and lowered when any ShapeChanger finishes, whatever its Type.
	 */
	private boolean isShapeChanging = false;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_stage);
		AnimationUtility.activityOpenScaleAnim(StageScreen.this);
		
		AdHelper
		.showBannerAds(this, findViewById(R.id.layoutAdbanner));
		
		seekBarGridSize = findViewById(R.id.seekbaar_grid_size);
		seekBarImageSize = findViewById(R.id.seekbaar_image_size);
		
		collageView = findViewById(R.id.imageViewBackground);
		// Set before the seek bars read getGridSize, so the grid bar starts at 20.
		collageView.setGridSize(20);
		
		// Must precede setImageHeightWidth, which would otherwise receive the zero defaults of
		// both fields.
		updateScreenDimen();
		collageView.setImageHeightWidth(screenWidth, screenHeight);
		
		seekBarGridSize.setProgress(collageView.getGridSize());
		seekBarImageSize.setProgress(collageView.getImageSize());
		seekBarGridSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Work starts only when the finger lifts, so dragging does not launch one background
			// task per step.
			public void onStopTrackingTouch(SeekBar seekBar) {
				// grid size below 5 is not allowed; snap back to the minimum
				if(seekBar.getProgress() >= 5) {
						new ShapeChanger(Type.GRID_CHANGER).execute(seekBar.getProgress());
				}
				else {
					// The bar is moved first so it shows the value that is actually applied.
					seekBar.setProgress(5);
					new ShapeChanger(Type.GRID_CHANGER).execute(5);
				}
			}
			
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		});
		
		// Same pattern: a release at 12 moves the bar to 20 and rebuilds with 20, while a release
		// at 35 uses 35.
		seekBarImageSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
				// image size below 20 is not allowed; snap back to the minimum
				if(seekBar.getProgress() >= 20){
					new ShapeChanger(Type.IMAGESIZE_CHANGE).execute(seekBar.getProgress());
				}
				else{
					seekBar.setProgress(20);
					new ShapeChanger(Type.IMAGESIZE_CHANGE).execute(20);
				}
			}
			
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		});
		
		Intent intent = getIntent();
		if(intent != null) {
			imagePaths = intent.getStringArrayListExtra(Constants.IMAGE_LIST);
			shapeId = intent.getIntExtra("effect", R.drawable.ic_india);
		}

		// Runs after imagePaths and shapeId are read, since CollageAsync iterates the paths and
		// its completion uses shapeId.
		new CollageAsync().execute();
	}

	public void openSetting(View v) {

		// Toggles between VISIBLE and INVISIBLE, so the settings panel keeps its layout space
		// while hidden.
		LinearLayout linearLayoutSetting = findViewById(R.id.layout_setting);
		if(linearLayoutSetting.getVisibility() == View.VISIBLE) {
			linearLayoutSetting.setVisibility(View.INVISIBLE);
		}
		else {
			linearLayoutSetting.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Not a click handler; only CollageAsync.onPostExecute calls it.
	 */
	private void changeShape(int shape) {
		isShapeChanging = true;
		new ShapeChanger(Type.SHAPECHANGE).execute(shape);
	}

	
	
	
	/**
	 * Selects which CollageView operation ShapeChanger.doInBackground applies to its single
	 * integer argument.
	 */
	private enum Type {
		SHAPECHANGE,
		IMAGESIZE_CHANGE,
		GRID_CHANGER;
	}
	
	private void updateScreenDimen() {
		DisplayMetrics display = getResources().getDisplayMetrics();
		// The collage height is 90% of the display height (for example, 1920 px gives 1728), while
		// the width uses the full display.
		screenHeight = (int) (display.heightPixels * .9f);
		screenWidth = display.widthPixels;
	}
	
	public void saveCollage(View v) {
		// Nothing happens when the view returns no bitmap.
		Bitmap bitmap = collageView.getBitmap();
		if(bitmap != null) {
			fileSaveDialogOnExit(StageScreen.this, bitmap);
		}
	}
	
	public void fileSaveDialogOnExit(Context context, final Bitmap bitmap)  
	{
		
		Calendar calendar = Calendar.getInstance();
		// The default name is year-month-day-hour-minute; Calendar.MONTH counts from 0, hence the
		// +1, so month index 2 is written as 3. Two saves within the same minute get the same
		// default name.
		final String fileName = "" + calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE) + "-" + calendar.get(Calendar.HOUR_OF_DAY) + "-" + calendar.get(Calendar.MINUTE);
		AlertDialog.Builder builder = new  AlertDialog.Builder(this);  
		builder.setTitle("File Save");
		builder.setMessage("You can rename file. Image will save at below given path ");
		LayoutInflater inflater =  getLayoutInflater(); 
		// Not cancelable, so the dialog closes only through SAVE or DISCARD.
		builder.setCancelable(false);
		View view =inflater.inflate(R.layout.save_textview, null);
		
		final EditText fileNameEdittext = view.findViewById(R.id.save_edittext);
		fileNameEdittext.setText(fileName);
		
		final TextView textViewSavePath = view.findViewById(R.id.textview_folder);
		// Shown for information only; the edited name is what reaches SaveImageAsync.
		String path = BitmapSaveUtil.getFolderPath(getApplicationContext());
		textViewSavePath.setText(path);
		
		builder.setView(view);
		builder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {  
	   public void onClick(DialogInterface dialog, int whichButton) {  
		  String stringFileName = fileNameEdittext.getText().toString();
		   // An empty name just closes the dialog without saving.
		   if( stringFileName != null && stringFileName.length() > 0 && bitmap != null) {
				   SaveImageAsync saveImageAsync = new SaveImageAsync(StageScreen.this, bitmap, stringFileName);
				   saveImageAsync.execute();
		   }
		   dialog.dismiss();  
	     }  
	    });  
		
		
		builder.setNegativeButton("DISCARD", new DialogInterface.OnClickListener() {  
		    public void onClick(DialogInterface dialog, int whichButton) {  
		   
		    	dialog.dismiss();  
		     }  
		    });  
		
		AlertDialog fileSaveAlert = builder.create();
		fileSaveAlert.show();
	}
	
	
	  @Override
	protected void onDestroy() {
	  	// Guards against onDestroy running before collageView was assigned, then calls both of the
	  	// view's clear methods.
	  	if(collageView != null) {
		collageView.clearScaledBitmaps();
		collageView.clearTempBitmaps();
	  	}
		super.onDestroy();
	}
	
	private class ShapeChanger extends AsyncTask<Integer, String, String> {
		ProgressDialog dialog;
		private Type mType;
		
		public ShapeChanger(Type type) {
			mType = type;
		}
		@Override
		protected void onPreExecute() {
			// Created and shown on the main thread before the work starts and dismissed in
			// onPostExecute, so the screen stays covered while the view changes.
			dialog = new ProgressDialog(StageScreen.this);
			dialog.setTitle("Please wait");
			dialog.setCancelable(false);
			dialog.setMessage("Loading");
			dialog.show();
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(Integer... params) {
			
			// Only SHAPECHANGE decodes anything: here params[0] is a drawable id, whereas the
			// other two types treat it as a size.
			if(mType.equals(Type.SHAPECHANGE)){
				Bitmap createdBitmap = BitmapFactory.decodeResource(getResources(), params[0]);
				// FIT scaling targets the same width and height that onCreate gave
				// setImageHeightWidth.
				createdBitmap = BitmapUtilities.createScaledBitmap(createdBitmap, screenWidth, screenHeight, BitmapUtilities.ScalingLogic.FIT);
				collageView.addNewShape(createdBitmap);
			}
			else if(mType.equals(Type.IMAGESIZE_CHANGE)) {
				collageView.changeImageSize(params[0]);
			}
			else if(mType.equals(Type.GRID_CHANGER)) {
				collageView.changeGridSize(params[0]);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// doInBackground changed the view's data off the main thread, so the redraw is
			// requested here, back on the main thread.
			collageView.invalidate();
            isShapeChanging = false;
			dialog.dismiss();
			super.onPostExecute(result);
		}
		
	}
	
	private class CollageAsync extends AsyncTask<String, String, String> {
		ProgressDialog dialog;
		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(StageScreen.this);
			dialog.setTitle("Please wait");
			dialog.setMessage("Loading");
			dialog.setCancelable(false);
			dialog.show();
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			
			// Each path is decoded at getImageSize in both dimensions with a border, and bitmaps
			// are added in the order of the paths.
			for (String path : imagePaths) {
				try {
					collageView
							.addBitmap(BitmapUtilities
									.decodeScaledBitmapFromSdCardWithBorder(
											path,
											collageView.getImageSize(),
											collageView.getImageSize()));
				} catch (NullPointerException e) {
					// images that cannot be decoded are skipped
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// changeShape starts another background task and returns at once, so the next line
			// runs before the shape is applied.
			changeShape(shapeId);
			
			// Reapplies the current image size to the bitmaps just added, on the main thread.
			collageView.changeImageSize(collageView.getImageSize());

			dialog.dismiss();
			super.onPostExecute(result);
		}

	}
}
