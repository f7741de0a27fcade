/*
 * Runs the capital quiz: a capital city's name is shown above four flag images, and the player
 * taps the flag of the country it belongs to. onCreate wires the views and reads the country count
 * for the chosen continent. It then either starts a new Game and draws a round, or rebuilds the
 * screen from the Bundle that onSaveInstanceState fills under the same keys. Taps reach guess
 * through the four listeners, and guess updates the Game and either draws the next round or ends
 * the game with a high-score save and the end screen.
 */
package com.rentelix.android.flagslibrary;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.rentelix.android.flags.R;
import com.rentelix.android.flagslibrary.domain.City;
import com.rentelix.android.flagslibrary.domain.Controller;
import com.rentelix.android.flagslibrary.domain.Country;
import com.rentelix.android.flagslibrary.domain.Game;
import com.rentelix.android.flagslibrary.domain.GameMode;

public class GuessCapital extends BaseFlowActivity {
	Bitmap bit1;
	Bitmap bit2;
	Bitmap bit3;
	Bitmap bit4;
	City capital;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState); 
        setHeader(this);
        setContentView(R.layout.guess_flag);
        gameType = Controller.GAMEMODE_GuessCapital;
		findViews();
		// The controller comes from the shared application object and is initialised before the
		// continent's country list is read. That list's size becomes both the progress bar maximum
		// and the total passed to a new game.
		c = appState.getController(getApplicationContext());
		c.InitData();
		
		totalCountries = c.GetCountries(continent).size();
		progressBar.setMax(totalCountries);
		
		// A null bundle means a fresh start. Otherwise the saved game, the four choices and the
		// main country replace the current ones, and the progress bar is set to the correct
		// guesses so far. setResources then redraws the round before eliminated flags are hidden
		// again.
		if (savedState == null)
		{
			game.StartNewGame(GameMode.GuessCapital, continent, totalCountries);
			nextRound();
			progressBar.setProgress(0);
		}
		else
		{
			//Get everything from the savedState
			game = (Game) savedState.getSerializable("game");
			c1 = (Country) savedState.getSerializable("c1");
			c2 = (Country) savedState.getSerializable("c2");
			c3 = (Country) savedState.getSerializable("c3");
			c4 = (Country) savedState.getSerializable("c4");
			mainCountry = (Country) savedState.getSerializable("mainCountry");
			progressBar.setProgress(game.getCorrectGuesses());
			setResources();
			
			// A missing key reads as false, so a flag is hidden only when it was saved as
			// disabled.
			if (savedState.getBoolean("c1Disabled", false)) hide(flag1);
			if (savedState.getBoolean("c2Disabled", false)) hide(flag2);
			if (savedState.getBoolean("c3Disabled", false)) hide(flag3);
			if (savedState.getBoolean("c4Disabled", false)) hide(flag4);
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
		// A flag that is no longer enabled is saved as eliminated, and onCreate hides it again on
		// restore.
		outState.putBoolean("c1Disabled", !flag1.isEnabled());
		outState.putBoolean("c2Disabled", !flag2.isEnabled());
		outState.putBoolean("c3Disabled", !flag3.isEnabled());
		outState.putBoolean("c4Disabled", !flag4.isEnabled());
		outState.putSerializable("game", game);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// These fields hold only the bitmaps of the round last drawn; they are recycled after
		// super.onDestroy has run.
		recycle(bit1);
	    recycle(bit2); 
	    recycle(bit3); 
	    recycle(bit4); 
	    unbindDrawables(findViewById(R.id.guessFlagRoot));
	    System.gc();
	}
	
	@Override
	public void findViews()
	{
		progressBar = (RoundCornerProgressBar) findViewById(R.id.progressBar);
		countryName = (TextView) findViewById(R.id.countryName);
		statusbar = (TextView) findViewById(R.id.statusbar);
		setVisibilityHalf(progressBar);
		flag1 = (ImageView) findViewById(R.id.flag1);
		flag2 = (ImageView) findViewById(R.id.flag2);
		flag3 = (ImageView) findViewById(R.id.flag3);
		flag4 = (ImageView) findViewById(R.id.flag4);
		flag1.setOnClickListener(mFlag1Listener);
		flag2.setOnClickListener(mFlag2Listener);
		flag3.setOnClickListener(mFlag3Listener);
		flag4.setOnClickListener(mFlag4Listener);
		setFlagSize();
	}
	
	/**
	 * Each listener is tied to one choice slot and reads c1 to c4 at click time, so it always
	 * guesses the country currently shown in that slot.
	 */
	private View.OnClickListener mFlag1Listener = new View.OnClickListener(){
		public void onClick(View v) {
			guess(c1);
		}
	};
	
	private View.OnClickListener mFlag2Listener = new View.OnClickListener(){
		public void onClick(View v) {
			guess(c2);
		}
	};
	
	private View.OnClickListener mFlag3Listener = new View.OnClickListener(){
		public void onClick(View v) {
			guess(c3);
		}
	};
	
	private View.OnClickListener mFlag4Listener = new View.OnClickListener(){
		public void onClick(View v) {
			guess(c4);
		}
	};

	/**
	 * A right answer is handled and, unless it completed the game, a new round is drawn. A wrong
	 * one is counted as incorrect, and the tapped flag is found by country code. Either way, the
	 * game then ends if it is over or complete. For example, the last correct answer makes
	 * IsGameComplete true: no round is drawn, the score is saved, and the end activity starts
	 * before this one finishes.
	 */
	@Override
	public void guess(Country country) {
		if(isCorrect(country))
		{
			handleCorrectAnswer(country);
			if(!game.IsGameComplete()) nextRound();
		}
		else
		{
			game.AddIncorrect();
			// Slots are matched by country code, not by object identity, because restored
			// countries are new deserialized objects; the first slot whose code matches is treated
			// as the wrong pick.
			if (country.getCode().equals(c1.getCode())) handleFalseAnswer(flag1);
			else if (country.getCode().equals(c2.getCode())) handleFalseAnswer(flag2);
			else if (country.getCode().equals(c3.getCode())) handleFalseAnswer(flag3);
			else if (country.getCode().equals(c4.getCode())) handleFalseAnswer(flag4);
		}
		if(game.IsGameOver() || game.IsGameComplete())
		{
			game.EndGame();
			c.saveHighScore(game);
			startActivity(createEndIntent());
			finish();
		}
		else updateStatusbar();
	}

	public void nextRound() {
		flag1.setEnabled(true); flag2.setEnabled(true); flag3.setEnabled(true); flag4.setEnabled(true);
		setVisible(flag1); setVisible(flag2); setVisible(flag3); setVisible(flag4);
		// All four flags are enabled and then made invisible. setResources sets them VISIBLE again
		// only once the new bitmaps are in place, so the previous round's flags are not shown
		// meanwhile.
		flag1.setVisibility(View.INVISIBLE); flag2.setVisibility(View.INVISIBLE); flag3.setVisibility(View.INVISIBLE); flag4.setVisibility(View.INVISIBLE);
		setFlags();
	}

	@Override
	protected void setResources() {
		// In this mode the countryName view shows the capital of mainCountry rather than a country
		// name.
		capital = c.getCapital(mainCountry);
		countryName.setText(capital.getName());
		
		int reqWidth = getReqFlagWidth();
		int reqHeight = getReqFlagHeight();
		
	    // Each flag is decoded with sampling toward the required flag width and height rather than
	    // at full resolution, keeping four images in memory smaller.
	    bit1 = decodeSampledBitmapFromResource(this.getResources(), c1.getResId(), reqWidth, reqHeight);
		bit2 = decodeSampledBitmapFromResource(this.getResources(), c2.getResId(), reqWidth, reqHeight);
		bit3 = decodeSampledBitmapFromResource(this.getResources(), c3.getResId(), reqWidth, reqHeight);
    	bit4 = decodeSampledBitmapFromResource(this.getResources(), c4.getResId(), reqWidth, reqHeight);
    	
		flag1.setImageBitmap(bit1);
		flag2.setImageBitmap(bit2);
		flag3.setImageBitmap(bit3);
		flag4.setImageBitmap(bit4);
		flag1.setVisibility(View.VISIBLE);
		flag2.setVisibility(View.VISIBLE);
		flag3.setVisibility(View.VISIBLE);
		flag4.setVisibility(View.VISIBLE);
	}
}
