/*
 * Runs the quiz in which a flag is shown with four buttons naming countries, and the player picks
 * the country the flag belongs to. onCreate either starts a Game and draws a round, or rebuilds
 * the round from the Bundle keys written in onSaveInstanceState. Button clicks go to guess, which
 * updates the Game and moves to the next round. Once the game is over or complete, guess saves the
 * high score and opens the end screen.
 */
package com.rentelix.android.flagslibrary;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.rentelix.android.flags.R;
import com.rentelix.android.flagslibrary.domain.Controller;
import com.rentelix.android.flagslibrary.domain.Country;
import com.rentelix.android.flagslibrary.domain.Game;
import com.rentelix.android.flagslibrary.domain.GameMode;

public class GuessCountry extends BaseFlowActivity {
	ImageView imageViewMainCountry;
	Button button1;
	Button button2;
	Button button3;
	Button button4;
	Bitmap bit1;

	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		setHeader(this);
        setContentView(R.layout.guess_country);
        gameType = Controller.GAMEMODE_GuessCountry;
		findViews();
		c = appState.getController(getApplicationContext());
		c.InitData();

		// The continent's country count sets both the progress bar maximum and the total handed to
		// a new game.
		totalCountries = c.getCountryCount(continent);
		progressBar.setMax(totalCountries);
		
		if (savedState == null)
		{
			game.StartNewGame(GameMode.GuessCountry, continent, totalCountries);
			progressBar.setProgress(0);
			nextRound();
		}
		else
		{
			// The restored Game replaces the one the base class supplied, and the progress bar is
			// then set from its correct guesses.
			game = (Game) savedState.getSerializable("game");
			c1 = (Country) savedState.getSerializable("c1");
			c2 = (Country) savedState.getSerializable("c2");
			c3 = (Country) savedState.getSerializable("c3");
			c4 = (Country) savedState.getSerializable("c4");
			mainCountry = (Country) savedState.getSerializable("mainCountry");
			progressBar.setProgress(game.getCorrectGuesses());
			// setResources runs after the restore, so the flag and labels show the saved countries
			// before eliminated buttons are hidden.
			setResources();
			if (savedState.getBoolean("c1Disabled", false)) hide(button1);
			if (savedState.getBoolean("c2Disabled", false)) hide(button2);
			if (savedState.getBoolean("c3Disabled", false)) hide(button3);
			if (savedState.getBoolean("c4Disabled", false)) hide(button4);
		}
		
		updateStatusbar();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("c1", c1);
		outState.putSerializable("c2", c2);
		outState.putSerializable("c3", c3);
		outState.putSerializable("c4", c4);
		outState.putSerializable("mainCountry", mainCountry);
		// A button that is not enabled is saved as eliminated and hidden again on restore.
		outState.putBoolean("c1Disabled", !button1.isEnabled());
		outState.putBoolean("c2Disabled", !button2.isEnabled());
		outState.putBoolean("c3Disabled", !button3.isEnabled());
		outState.putBoolean("c4Disabled", !button4.isEnabled());
		outState.putSerializable("game", game);
		super.onSaveInstanceState(outState);
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// Only the single main-flag bitmap needs recycling; unbinding starts at the layout's root
		// view.
		recycle(bit1);
	    unbindDrawables(findViewById(R.id.guessCountryRoot));
	    System.gc();
	}

	@Override
	public void findViews(){
		progressBar = (RoundCornerProgressBar) findViewById(R.id.progressBar);
		countryName = (TextView) findViewById(R.id.countryName);
		statusbar = (TextView) findViewById(R.id.statusbar);
		setVisibilityHalf(progressBar);
		button1 = (Button) findViewById(R.id.c1);
		button2 = (Button) findViewById(R.id.c2);
		button3 = (Button) findViewById(R.id.c3);
		button4 = (Button) findViewById(R.id.c4);
		imageViewMainCountry = (ImageView) findViewById(R.id.mainCountry);
		
		button1.setOnClickListener(mButton1Listener);
		button2.setOnClickListener(mButton2Listener);
		button3.setOnClickListener(mButton3Listener);
		button4.setOnClickListener(mButton4Listener);
	}
	
	/**
	 * The listener reads c1 at click time, so it always guesses the country the current round
	 * placed in the first slot.
	 */
	private View.OnClickListener mButton1Listener = new View.OnClickListener(){
		public void onClick(View v) {
			guess(c1);
		}
	};
	
	private View.OnClickListener mButton2Listener = new View.OnClickListener(){
		public void onClick(View v) {
			guess(c2);
		}
	};
	
	private View.OnClickListener mButton3Listener = new View.OnClickListener(){
		public void onClick(View v) {
			guess(c3);
		}
	};
	
	private View.OnClickListener mButton4Listener = new View.OnClickListener(){
		public void onClick(View v) {
			guess(c4);
		}
	};

	public void nextRound() {
		button1.setEnabled(true); button2.setEnabled(true); button3.setEnabled(true); button4.setEnabled(true);
		setVisible(button1); setVisible(button2); setVisible(button3); setVisible(button4);
		// All buttons are re-enabled and shown at once, since a new round changes only their
		// labels and the main flag.
		button1.setVisibility(View.VISIBLE); button2.setVisibility(View.VISIBLE); button3.setVisibility(View.VISIBLE); button4.setVisibility(View.VISIBLE);
		setFlags();
	}

	@Override
	protected void setResources() {
		// The flag is decoded at full size, and its height is capped at a third of the inherited
		// height, e.g. 900 gives 300 pixels. adjustViewBounds is needed for setMaxHeight to apply
		// and keeps the aspect ratio.
		bit1 = BitmapFactory.decodeResource(this.getResources(), mainCountry.getResId());
		imageViewMainCountry.setImageBitmap(bit1);
		int maxHeight = height/3;
		imageViewMainCountry.setAdjustViewBounds(true);
		imageViewMainCountry.setMaxHeight(maxHeight);
        // Each label is whatever tryGetLocalCountryName returns for the country code, the locale
        // code from getLocaleCode, and the country's stored name.
        button1.setText(c.tryGetLocalCountryName(c1.getCode(), getLocaleCode(), c1.getName()));
		button2.setText(c.tryGetLocalCountryName(c2.getCode(), getLocaleCode(), c2.getName()));
		button3.setText(c.tryGetLocalCountryName(c3.getCode(), getLocaleCode(), c3.getName()));
		button4.setText(c.tryGetLocalCountryName(c4.getCode(), getLocaleCode(),c4.getName()));
	}
	
	@Override
	public void guess(Country country){
		if(isCorrect(country))
		{
			handleCorrectAnswer(country);
			if(!game.IsGameComplete()) nextRound();
		}
		else{
			game.AddIncorrect();
			// A wrong pick is mapped back to its button by country code, taking the first of the
			// four slots whose code matches.
			if (country.getCode().equals(c1.getCode())) handleFalseAnswer(button1);
			else if (country.getCode().equals(c2.getCode())) handleFalseAnswer(button2);
			else if (country.getCode().equals(c3.getCode())) handleFalseAnswer(button3);
			else if (country.getCode().equals(c4.getCode())) handleFalseAnswer(button4);
		}
		// The end check runs after both outcomes, so a wrong answer that makes the game over ends
		// it at once, without drawing another round.
		if(game.IsGameOver() || game.IsGameComplete())
		{
			game.EndGame();
			c.saveHighScore(game);
			startActivity(createEndIntent());
			finish();
		}
		else updateStatusbar();
	}
	
}
