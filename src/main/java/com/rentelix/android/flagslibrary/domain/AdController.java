/*
 * Loads banner and interstitial ads for an Activity through the Google Mobile Ads SDK, and hides
 * banners when the app's package name marks it as a pro build. A banner is found by its view id or
 * passed in directly. loadInterstitialAd must run before showInterstitial, which does nothing
 * until the stored interstitial reports that it has loaded.
 */
package com.rentelix.android.flagslibrary.domain;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.rentelix.android.flagslibrary.Flags;

public class AdController {

	private Activity activity;
	private Context context;
	private InterstitialAd interstitial;

	public AdController(Activity activity) {
		this.activity = activity;
		// The interstitial is built from the application context rather than from the Activity.
		this.context = this.activity.getApplicationContext();
	}

	public void loadAd(int adViewResourceId) {		
		AdView adView = (AdView) activity.findViewById(adViewResourceId);
		loadAd(adView);
	}
	
	public void loadAd(AdView adView) {		
    	// A null view, for example an id that is not in the current layout, is only logged at
    	// debug level and no ad is requested.
    	if (adView != null) {
	    	// Pro builds disable the banner and remove it from layout instead of requesting an ad.
	    	if (Controller.isPro(activity)) {
	    		adView.setEnabled(false);
	    		adView.setVisibility(View.GONE);
	    	} else {
				adView.setAdListener(new AdListener() {
					
					@Override
					public void onAdLoaded() {
						Log.w(Controller.tag, "onAdLoaded()");
					}
					@Override
					public void onAdFailedToLoad(int errorcode) {
						Log.w(Controller.tag, "onAdFailedToLoad: " + errorcode);
					}
				});
		        AdRequest adRequest = new AdRequest.Builder().build();
		        adView.loadAd(adRequest);
	    	}
	    } else {
    		Log.d(Controller.tag, "Unable to find adview in layout!!!");
    	}
	}

	/**
	 * Each call replaces the previous interstitial, so any ad it had already loaded is discarded.
	 */
	public void loadInterstitialAd() {
		// Create the interstitial.
		interstitial = new InterstitialAd(context);
		interstitial.setAdUnitId(Flags.adInterstitialId);

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);
	}

	/**
	 * Returns false before loadInterstitialAd has ever been called, and while the request is
	 * pending or has failed.
	 */
	private boolean isInterstitialLoaded() {
		if (interstitial != null && interstitial.isLoaded())
			return true;
		else
			return false;
	}

	public void showInterstitial() {
		if (isInterstitialLoaded()) {
			interstitial.show();
		}
	}

}
