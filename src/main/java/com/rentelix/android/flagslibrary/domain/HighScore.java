/*
 * Plain record of one finished game: mode, area, time, correct guesses and score. It is filled
 * either from a Game by the copying constructor or field by field through the setters, as the
 * tests do before storing it.
 */
package com.rentelix.android.flagslibrary.domain;

public class HighScore {
	private int id;
	private GameMode gameMode;
	private long time;
	private int correctGuesses;
	private String continent;
	private int score;

	public HighScore() {
	}

	public HighScore(Game game) {
		gameMode = game.getGameMode();
		time = game.GetGameTime();
		correctGuesses = game.getCorrectGuesses();
		continent = game.getContinent();
		score = game.getScore();
	}

	/**
	 * Turns the stored mode into the same string form that Controller.getGameModeString uses for
	 * menus and intents.
	 */
	public String getGameModeString() {
		return Controller.getGameModeString(gameMode);
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getCorrectGuesses() {
		return correctGuesses;
	}

	public void setCorrectGuesses(int correctGuesses) {
		this.correctGuesses = correctGuesses;
	}

	public String getContinent() {
		return continent;
	}

	public void setContinent(String continent) {
		this.continent = continent;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
