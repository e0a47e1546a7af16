// Stand-in for the AdMob interstitial: there is no ad network, so showing only logs.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
	private static final String TAG = "Ads";

	private String adUnitId;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	// Loaded: true once an ad unit id is set
	public boolean isLoaded() {
		// AdMob reports loaded only after loadAd has fetched an ad; here nothing is fetched.
		return adUnitId != null;
	}

	// Shows the ad: only logs it
	public void show() {
		Log.i(TAG, "interstitial shown: " + adUnitId);
	}
}
