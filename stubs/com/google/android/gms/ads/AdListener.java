// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): the listener that an ad tells how its loading went.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
