/*
 * Guess-flag mode built on GuessCapital's screen. It sets the mode and starts a new Game only on a
 * fresh start, so a recreated screen keeps its round. The header shows the asked country's name in
 * the device language.
 */
package com.rentelix.android.flagslibrary;

import android.os.Bundle;

import com.rentelix.android.flagslibrary.domain.Controller;
import com.rentelix.android.flagslibrary.domain.GameMode;

/**
 * GuessCapital's screen, but it names the country and the player picks its flag.
 */
public class GuessFlag extends GuessCapital {

	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		gameType = Controller.GAMEMODE_GuessFlag;
		if (savedState == null)
			game.StartNewGame(GameMode.GuessFlag, continent, totalCountries);
	}

	@Override
	protected void setResources() {
		super.setResources();
		countryName.setText(c.tryGetLocalCountryName(mainCountry.getCode(), getLocaleCode(), mainCountry.getName()));
	}
}
