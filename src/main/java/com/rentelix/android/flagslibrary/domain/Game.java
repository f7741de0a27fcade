/*
 * Holds the state of one quiz round. StartNewGame resets the counters and starts the clock,
 * AddCorrect and AddIncorrect update the counters as the player answers, and EndGame stops the
 * clock. The round is complete when correct guesses equal totalCountries and over after five wrong
 * ones.
 */
package com.rentelix.android.flagslibrary.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Game implements Serializable {
	
	private static final long serialVersionUID = -5247989033612069827L;

	/**
	 * GetRemainingLife is this minus the wrong guesses, so 2 wrong leaves 3, and IsGameOver turns
	 * true at 5.
	 */
	public static final int maxIncorrectGuesses = 5;
	
	public static final int defaultScore = 100;

	public void StartNewGame(GameMode gameMode, String continent, int totalCountries) {
		score = 0;
		incorrectGuesses = 0;
		correctGuesses = 0;
		setGameMode(gameMode);
		setContinent(continent);
		this.totalCountries = totalCountries;
		completedCountries.clear();
		startTime = System.currentTimeMillis();
	}
	
	public void EndGame() {
		endTime = System.currentTimeMillis();
	}
	
	/**
	 * Only valid after EndGame for the current round, because endTime is set there.
	 */
	public long GetGameTime() {
		return endTime - startTime;
	}
	
	/**
	 * startTime is never reset to 0, so this stays true after EndGame.
	 */
	public boolean IsGameRunning() {
		return startTime > 0;
	}
	
	public boolean IsGameComplete() {
		return correctGuesses == totalCountries;
	}
	
	public boolean IsGameOver() {
		return incorrectGuesses >= maxIncorrectGuesses;
	}

	public int getScore() {
		return score;
	}
	
	public int getIncorrectGuesses() {
		return incorrectGuesses;
	}
	
	public int getCorrectGuesses() {
		return correctGuesses;
	}
	
	public void AddCorrect() {
		// Each correct answer adds 100, so 12 correct gives a score of 1200.
		correctGuesses++;
		score += defaultScore;
	}
	
	public void AddIncorrect() {
		incorrectGuesses++;
	}
	
	public int GetRemainingLife() {
		return maxIncorrectGuesses - getIncorrectGuesses();
	}
	
	public void AddCompletedCountry(Country c) {
		completedCountries.add(c);
	}

	public List<Country> GetCompletedCountries() {
		return completedCountries;
	}
	
	private int score, correctGuesses, incorrectGuesses, totalCountries;
	
	private long startTime = 0, endTime;
	
	private List<Country> completedCountries = new ArrayList<Country>();
	
	private GameMode gameMode;
	private String continent;
	
	private void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}
	
	public GameMode getGameMode() {
		return gameMode;
	}

	public void setContinent(String continent) {
		this.continent = continent;
	}

	public String getContinent() {
		return continent;
	}
}
