// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): loads at once with no network; showing it only logs.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest adRequest) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Only logs, unlike the SDK, which displays a full-screen ad.
	 */
	public void show() {
		Log.i("InterstitialAd", "show " + adUnitId);
	}
}
