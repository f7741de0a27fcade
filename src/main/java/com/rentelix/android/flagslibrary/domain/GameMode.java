/*
 * Lists the four kinds of quiz a round can be played in.
 */
package com.rentelix.android.flagslibrary.domain;

public enum GameMode {
	GuessFlag,
	GuessCountry,
	GuessCapital,
	GuessCapitalFromFlag
}
