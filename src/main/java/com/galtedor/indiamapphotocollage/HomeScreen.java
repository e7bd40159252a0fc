/*
 * Entry menu that shows two banners and an interstitial, then opens either the image picker or the
 * saved-photo grid. When it is destroyed, it launches AdsActivity.
 */
package com.galtedor.indiamapphotocollage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.galtedor.indiamapphotocollage.ads.AdHelper;
import com.galtedor.indiamapphotocollage.ads.AdsActivity;
import com.galtedor.indiamapphotocollage.photoviewer.PhotoGridScreen;

public class HomeScreen extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android refuses the window feature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_main);
		
		AdHelper
		.showBannerAds(this, findViewById(R.id.layoutAdbannertop));
		
		AdHelper
		.showBannerAds(this, findViewById(R.id.layoutAdbannerbottom));
		
		AdHelper
		.showInterstitial(this);
		
		
	}
	public void openImageSelector(View v) {
		Intent intent = new Intent(this, ImageScreen.class);
		startActivity(intent);
	}
	
	public void onClickViewPhoto(View v) {
		Intent intent = new Intent(HomeScreen.this, PhotoGridScreen.class);
		startActivity(intent);
	}
	
	
	@Override
	protected void onDestroy() {
		startAdsActivity();
		super.onDestroy();
	}
	
	/**
	 * Runs from onDestroy, so a new activity is started while the home screen is closing.
	 */
	private void startAdsActivity() {
		Intent intent = new Intent(this, AdsActivity.class);
		startActivity(intent);
	}
	
	
}
