/*
 * Base for the app's screens: on creation it casts and keeps the Flags application object as
 * shared state. It also offers helpers to load a banner ad and to open another screen with the
 * chosen area passed as the CONTINENT extra.
 */
package com.rentelix.android.flagslibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rentelix.android.flagslibrary.domain.AdController;
import com.rentelix.android.flagslibrary.domain.Controller;

public class BaseActivity extends Activity {

	public static final String CONTINENT = "CONTINENT";

	protected Flags appState;
	protected Controller c;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appState = (Flags) getApplication();
	}

	public void loadAd(int adViewResourceId) {
		new AdController(this).loadAd(adViewResourceId);
	}

	public void menuStartActivity(View v, Class activity, String area) {
		Intent intent = new Intent(this, activity);
		intent.putExtra(CONTINENT, area);
		startActivity(intent);
	}
}
