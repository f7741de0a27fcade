// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): a blank banner view that loads at once, with no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	private AdListener adListener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Reports a load at once, unlike the SDK, which fetches over the network.
	 */
	public void loadAd(AdRequest adRequest) {
		if (adListener != null)
			adListener.onAdLoaded();
	}
}
