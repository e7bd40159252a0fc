/*
 * Stand-in for the ad network, which can't be had here: the app's screens call it to show banner
 * and interstitial ads, and it shows none.
 */
package com.galtedor.indiamapphotocollage.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class AdHelper {

	public static void showBannerAds(Activity activity, View adContainer) {
	}

	public static void showInterstitial(Context context) {
	}

	public static void showAds(Activity activity, int topAdContainerId, int bottomAdContainerId) {
	}
}
