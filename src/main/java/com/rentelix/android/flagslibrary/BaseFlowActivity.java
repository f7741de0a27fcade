/*
 * Shared round logic for the quiz screens. Subclasses supply findViews, setResources and guess,
 * while this class picks the asked country and three others, shuffles them into c1 to c4, and
 * records right answers in the application's Game. A subclass must set c and its views before
 * setFlags runs, because setFlags calls setResources. An interstitial ad is loaded on creation
 * unless the user is pro or one was already shown this session, and createEndIntent shows it
 * before handing the Game to GameResult.
 */
package com.rentelix.android.flagslibrary;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.rentelix.android.flags.R;
import com.rentelix.android.flagslibrary.domain.AdController;
import com.rentelix.android.flagslibrary.domain.Controller;
import com.rentelix.android.flagslibrary.domain.Country;
import com.rentelix.android.flagslibrary.domain.Game;

import java.util.Collections;
import java.util.List;

public abstract class BaseFlowActivity extends BaseActivity {
	Game game;
	/**
	 * c1 to c4 are the four choices in their shown order; after setFlags, mainCountry is always
	 * one of them.
	 */
	Country c1, c2, c3, c4, mainCountry;
	String continent, gameType;
	/**
	 * height is the screen height in pixels, read once in onCreate and used by getReqFlagHeight.
	 */
	int totalCountries, height;
	RoundCornerProgressBar progressBar;
	TextView countryName, statusbar;
	ImageView flag1, flag2, flag3, flag4;
	/**
	 * Non-null only when an interstitial was loaded in onCreate, which is why createEndIntent
	 * checks it for null.
	 */
	AdController adController;

	public abstract void findViews();

	protected abstract void setResources();

	public abstract void guess(Country country);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		game = appState.getGame();
		continent = getIntent().getStringExtra(CONTINENT);
		height = getResources().getDisplayMetrics().heightPixels;

		if (!Controller.isPro(this) && !appState.hasShownInterstitialThisSession()) {
			adController = new AdController(this);
			adController.loadInterstitialAd();
		}
	}

	protected void setHeader(Activity activity) {
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	protected void setFlags() {
		// The asked country comes from those not yet completed in this game, and it is passed as
		// the exclusion list when drawing the three decoys.
		mainCountry = c.GetRandomCountry(game.GetCompletedCountries(), continent);
		List<Country> countries = c.GetXRandomCountries(3, continent, Collections.singletonList(mainCountry));
		// The returned list must accept add and shuffle and must hold three entries, or get(3)
		// below fails.
		countries.add(mainCountry);
		Collections.shuffle(countries);
		c1 = countries.get(0);
		c2 = countries.get(1);
		c3 = countries.get(2);
		c4 = countries.get(3);
		setResources();
	}

	protected boolean isCorrect(Country country) {
		// Compares codes rather than object identity, so any Country with the asked code counts as
		// right.
		return country.getCode().equals(mainCountry.getCode());
	}

	protected void handleCorrectAnswer(Country country) {
		game.AddCorrect();
		game.AddCompletedCountry(country);
		// The bar's progress is the count of correct guesses, so it must be set after AddCorrect.
		progressBar.setProgress(game.getCorrectGuesses());
	}

	protected void handleFalseAnswer(View view) {
		hide(view);
	}

	protected void hide(View view) {
		// Disabling the view blocks a second click on the same wrong choice, and the low alpha
		// greys it out.
		view.setEnabled(false);
		view.setAlpha(0.2f);
	}

	protected void setVisible(View view) {
		view.setAlpha(1f);
	}

	protected void setVisibilityHalf(View view) {
		view.setAlpha(0.5f);
	}

	protected void updateStatusbar() {
		statusbar.setText(getString(R.string.statusbar, game.GetRemainingLife(), game.getScore()));
	}

	protected Intent createEndIntent() {
		// The game is over: the interstitial shows here, once a session
		if (adController != null && !appState.hasShownInterstitialThisSession()) {
			adController.showInterstitial();
			// Marking the session stops later games from loading or showing another interstitial.
			appState.setShowedInterstitialThisSession();
		}
		Intent intent = new Intent(this, GameResult.class);
		intent.putExtra("game", game);
		return intent;
	}

	protected void recycle(Bitmap bitmap) {
		// Recycling only a live bitmap makes a repeated call on the same bitmap harmless.
		if (bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();
	}

	protected void unbindDrawables(View view) {
		if (view == null)
			return;
		// Clearing the callback drops the drawable's link to the view. Children are unbound before
		// removeAllViews detaches them.
		if (view.getBackground() != null)
			view.getBackground().setCallback(null);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				unbindDrawables(group.getChildAt(i));
			group.removeAllViews();
		}
	}

	protected void setFlagSize() {
		for (ImageView flag : new ImageView[] { flag1, flag2, flag3, flag4 }) {
			flag.setAdjustViewBounds(true);
			flag.setMaxWidth(getReqFlagWidth());
			flag.setMaxHeight(getReqFlagHeight());
		}
	}

	protected int getReqFlagWidth() {
		return getResources().getDisplayMetrics().widthPixels / 2;
	}

	protected int getReqFlagHeight() {
		return height / 6;
	}

	protected Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = appState.getBitmapOptions();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		// The bitmap options come from app state and are reused, so both flags are set on every
		// call. Integer division floors the ratio: an 800x400 image with a 200x100 target gives
		// min(4,4)=4, a quarter size. An image smaller than the target gives 0, which max raises
		// to 1.
		options.inSampleSize = Math.max(1, Math.min(options.outWidth / reqWidth, options.outHeight / reqHeight));
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	protected String getLocaleCode() {
		// Gives only the language part of the locale, such as "de".
		return getResources().getConfiguration().locale.getLanguage();
	}
}
