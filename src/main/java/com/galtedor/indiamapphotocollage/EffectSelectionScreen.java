/*
 * Shows a horizontal strip of state map drawables and forwards the picked drawable id to
 * StageScreen, along with the image path list it received. onCreate reads the paths from the
 * launching intent and fills the strip through ScrollMenu.loadMaps, registering this screen as the
 * MapSelectListener. Both onMapSelected and onClickIndia end in startNextScreen. onDestroy empties
 * the static list that ScrollMenu holds.
 */
package com.galtedor.indiamapphotocollage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.galtedor.indiamapphotocollage.ads.AdHelper;
import com.galtedor.indiamapphotocollage.bean.Constants;
import com.galtedor.indiamapphotocollage.utils.AnimationUtility;
import com.galtedor.indiamapphotocollage.utils.MapSelectListener;
import com.galtedor.indiamapphotocollage.utils.ScrollMenu;

import java.util.ArrayList;

public class EffectSelectionScreen extends Activity implements MapSelectListener {

	private HorizontalScrollView mHorizontalScrollMaps;
	/**
	 * Drawable ids handed unchanged to ScrollMenu.loadMaps; the chosen id becomes the "effect"
	 * extra, which StageScreen decodes as the collage shape.
	 */
	private static final int[] STATE_MAP_ARRAY = {    R.drawable.ic_andhra_pradesh,
																R.drawable.ic_arunachal_pradesh,
																R.drawable.ic_assam,
																R.drawable.ic_bihar,
																R.drawable.ic_chhattisgarh,
																R.drawable.ic_delhi,
																R.drawable.ic_goa,
																R.drawable.ic_gujrat,
																R.drawable.ic_hariyana,
																R.drawable.ic_himachal_pradesh,
																R.drawable.ic_jharkhand,
																R.drawable.ic_karnatak,
																R.drawable.ic_kerala,
																R.drawable.ic_madhya_pradesh,
																R.drawable.ic_maharastra,
																R.drawable.ic_manipur,
																R.drawable.ic_meghalay,
																R.drawable.ic_mijoram,
																R.drawable.ic_nagaland,
																R.drawable.ic_nammu_and_kashmir,
																R.drawable.ic_orisa,
																R.drawable.ic_punjab,
																R.drawable.ic_rajasthan,
																R.drawable.ic_sikkim,
																R.drawable.ic_tamilnadu,
																R.drawable.ic_telangana,
																R.drawable.ic_tripura,
																R.drawable.ic_uttar_pradesh,
																R.drawable.ic_uttaranchal,
																R.drawable.ic_west_bengal,

	};

	/**
	 * Null if there is no intent or it carries no IMAGE_LIST extra; this screen never reads it and
	 * only passes it on as-is.
	 */
	private ArrayList<String> imagePaths;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_map_selector);
		AnimationUtility.activityOpenTranslateAnim(EffectSelectionScreen.this);
		
		AdHelper
		.showBannerAds(this, findViewById(R.id.layoutAdbanner));
		
		Intent intent = getIntent();
		if(intent != null) {
			imagePaths = intent.getStringArrayListExtra(Constants.IMAGE_LIST);
		}
		
		mHorizontalScrollMaps = findViewById(R.id.horizontal_scrolview_effect);
		
		
		loadEffects();
	}
	
	/**
	 * The "effect" key must match the key StageScreen reads with getIntExtra; there, a missing
	 * value falls back to ic_india.
	 */
	private void startNextScreen(int effect) {
		Intent intent = new Intent(EffectSelectionScreen.this, StageScreen.class);
		intent.putStringArrayListExtra(Constants.IMAGE_LIST, imagePaths);
		intent.putExtra("effect", effect);
		startActivity(intent);
	}
	
	/**
	 * Has the public (View) signature used by layout click handlers and sends the whole-country
	 * map instead of a state map.
	 */
	public void onClickIndia(View v) {
		startNextScreen(R.drawable.ic_india);
	}
	
	/**
	 * Makes the scroll view visible before its inner LinearLayout is filled by ScrollMenu.
	 */
	private void loadEffects() {
		mHorizontalScrollMaps
		.setVisibility(View.VISIBLE);
		LinearLayout linearLayout = findViewById(R.id.linearLayout_effects);
		
		ScrollMenu.loadMaps(this,linearLayout, STATE_MAP_ARRAY ,this);
	}

	@Override
	protected void onDestroy() {
		// The shape list is static; letting go of its views lets this screen be collected.
		ScrollMenu.mapImages.clear();
		super.onDestroy();
	}

	@Override
	public void onMapSelected(int effectDrawableId) {
		startNextScreen(effectDrawableId);
		
	}
	
	
}
