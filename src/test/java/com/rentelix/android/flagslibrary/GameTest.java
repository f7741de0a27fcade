/*
 * Robolectric tests that drive whole games through the UI. Helpers open MenuGuess for a mode,
 * click an area button, build whichever quiz screen it started and then click choices by position.
 * The tests cover each mode's first round, state kept across recreation, losing after five wrong
 * answers, the result text, the once-per-session interstitial, finishing every country of an area,
 * and how the best high score is picked.
 */
package com.rentelix.android.flagslibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rentelix.android.flags.R;
import com.rentelix.android.flagslibrary.domain.Country;
import com.rentelix.android.flagslibrary.domain.DbController;
import com.rentelix.android.flagslibrary.domain.GameMode;
import com.rentelix.android.flagslibrary.domain.HighScore;
import com.rentelix.android.flagslibrary.menu.MenuGuess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	private MenuGuess menu(String gameType) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuGuess.class).putExtra("GAMETYPE", gameType);
		return Robolectric.buildActivity(MenuGuess.class, intent).setup().get();
	}

	/**
	 * The returned controller is for whatever screen the menu started, so one helper serves every
	 * mode.
	 */
	private ActivityController<BaseFlowActivity> play(String gameType, int areaButton) {
		MenuGuess menu = menu(gameType);
		menu.findViewById(areaButton).performClick();
		return start(shadowOf(menu).getNextStartedActivity());
	}

	private ActivityController<BaseFlowActivity> start(Intent intent) {
		try {
			// The class name comes from the started intent, so the test follows the menu's choice
			// of screen; the cast is unchecked.
			return Robolectric.buildActivity((Class<BaseFlowActivity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private Country[] countries(BaseFlowActivity a) {
		return new Country[] { a.c1, a.c2, a.c3, a.c4 };
	}

	private View[] choices(BaseFlowActivity a) {
		// GuessCapital and its subclasses, such as GuessFlag, offer flag images as choices; the
		// other screens use the c1 to c4 views.
		if (a instanceof GuessCapital)
			return new View[] { a.flag1, a.flag2, a.flag3, a.flag4 };
		return new View[] { a.findViewById(R.id.c1), a.findViewById(R.id.c2), a.findViewById(R.id.c3), a.findViewById(R.id.c4) };
	}

	private int rightChoice(BaseFlowActivity a) {
		for (int i = 0; i < 4; i++)
			if (countries(a)[i] == a.mainCountry)
				return i;
		throw new AssertionError("mainCountry is not a choice");
	}

	private void answerWrong(BaseFlowActivity a, int times) {
		// Walks the choices from index 0, skipping the right one and any already disabled. times
		// must not exceed the wrong choices still enabled, or i runs past 3 and indexing fails.
		for (int i = 0; times > 0; i++)
			if (i != rightChoice(a) && choices(a)[i].isEnabled()) {
				choices(a)[i].performClick();
				times--;
			}
	}

	private Set<String> choiceTexts(BaseFlowActivity a) {
		Set<String> texts = new HashSet<String>();
		for (View choice : choices(a))
			texts.add(((TextView) choice).getText().toString());
		return texts;
	}

	/**
	 * Trace: three wrong answers cost three lives in one round. The right click scores and starts
	 * a new round with all choices enabled again. The fourth wrong answer leaves the game running
	 * and the fifth ends it, so the player has five lives.
	 */
	private void loseWithOneRight(BaseFlowActivity a) {
		answerWrong(a, 3);
		choices(a)[rightChoice(a)].performClick();
		answerWrong(a, 1);
		assertFalse(a.isFinishing());
		answerWrong(a, 1);
		assertTrue(a.isFinishing());
	}

	/** A wrong choice costs a life, a turn keeps the round, the right choice scores and starts another round. */
	private void playRound(ActivityController<BaseFlowActivity> controller) {
		BaseFlowActivity a = controller.get();
		Country asked = a.mainCountry;
		int right = rightChoice(a);
		// Any index other than the right one is wrong; for example, right 3 gives 0.
		int wrong = (right + 1) % 4;
		choices(a)[wrong].performClick();
		assertFalse(choices(a)[wrong].isEnabled());
		assertEquals("Lives: 4 | Score: 0", a.statusbar.getText().toString());

		// Recreation must keep the asked country, the disabled choice and the status text, so a
		// round survives a configuration change.
		a = controller.recreate().get();
		assertEquals(asked.getCode(), a.mainCountry.getCode());
		assertFalse(choices(a)[wrong].isEnabled());
		assertEquals("Lives: 4 | Score: 0", a.statusbar.getText().toString());

		choices(a)[rightChoice(a)].performClick();
		// One right answer gives progress 1 and adds 100 to the score.
		assertEquals(1f, a.progressBar.getProgress(), 0);
		assertEquals("Lives: 4 | Score: 100", a.statusbar.getText().toString());
		assertNotEquals(asked.getCode(), a.mainCountry.getCode());
		// A new round enables every choice again.
		assertTrue(choices(a)[wrong].isEnabled());

		a = controller.recreate().get();
		assertEquals(1f, a.progressBar.getProgress(), 0);
		assertEquals("Lives: 4 | Score: 100", a.statusbar.getText().toString());
	}

	@Test
	public void guessFlag() {
		// button1 is the World area, as the result test's "World" text confirms.
		ActivityController<BaseFlowActivity> controller = play("GuessFlag", R.id.button1);
		BaseFlowActivity a = controller.get();
		assertEquals(a.mainCountry.getName(), a.countryName.getText().toString());
		assertEquals(GameMode.GuessFlag, a.game.getGameMode());
		playRound(controller);
	}

	@Test
	public void guessCountry() {
		// button4 is the Europe area in the menu.
		ActivityController<BaseFlowActivity> controller = play("GuessCountry", R.id.button4);
		BaseFlowActivity a = controller.get();
		assertTrue(choiceTexts(a).contains(a.mainCountry.getName()));
		playRound(controller);
	}

	@Test
	public void guessCapital() {
		ActivityController<BaseFlowActivity> controller = play("GuessCapital", R.id.button2);
		BaseFlowActivity a = controller.get();
		assertEquals(a.c.getCapital(a.mainCountry).getName(), a.countryName.getText().toString());
		playRound(controller);
	}

	@Test
	public void guessCapitalFromFlag() {
		ActivityController<BaseFlowActivity> controller = play("GuessCapitalFromFlag", R.id.button3);
		BaseFlowActivity a = controller.get();
		assertTrue(choiceTexts(a).contains(a.c.getCapital(a.mainCountry).getName()));
		playRound(controller);
	}

	@Test
	public void fiveWrongEndTheGameAndPlayAgainOpensTheSameGame() {
		ShadowLog.clear();
		BaseFlowActivity a = play("GuessCountry", R.id.button1).get();
		loseWithOneRight(a);

		GameResult result = Robolectric.buildActivity(GameResult.class, shadowOf(a).getNextStartedActivity()).setup().get();
		String text = ((TextView) result.findViewById(R.id.result)).getText().toString();
		// 245 is the World country count; the time must be digits, a dot, one digit and " s".
		assertTrue(text, text.matches("1/245 correct\nScore: 100\nTime: \\d+\\.\\d s"));
		// The World button now reports the recorded 1 of 245.
		assertEquals("World\n1/245", ((TextView) menu("GuessCountry").findViewById(R.id.button1)).getText().toString());

		result.findViewById(R.id.playAgain).performClick();
		// Play again opens the same mode and area, and losing this second game must not show
		// another interstitial.
		a = start(shadowOf(result).getNextStartedActivity()).get();
		assertTrue(a instanceof GuessCountry);
		assertEquals("World", a.continent);
		loseWithOneRight(a);
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
		assertEquals("show " + Flags.adInterstitialId, ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
	}

	@Test
	public void everyCountryRightCompletesTheGame() {
		BaseFlowActivity a = play("GuessCapital", R.id.button7).get();
		Set<String> asked = new HashSet<String>();
		// South America has 14 countries, so 14 rounds cover them all. Each round must ask a new
		// country and offer four distinct choices from that area.
		for (int round = 0; round < 14; round++) {
			Set<String> codes = new HashSet<String>();
			for (Country country : countries(a)) {
				assertEquals("South America", country.getContinent());
				codes.add(country.getCode());
			}
			assertEquals(4, codes.size());
			assertTrue(asked.add(a.mainCountry.getCode()));
			assertFalse(a.isFinishing());
			choices(a)[rightChoice(a)].performClick();
		}
		// Completing the area finishes the screen and opens GameResult, and the menu then shows
		// 14/14.
		assertTrue(a.isFinishing());
		assertEquals(GameResult.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("South America\n14/14", ((TextView) menu("GuessCapital").findViewById(R.id.button7)).getText().toString());
	}

	@Test
	public void bestScoreIsMostRightThenFastest() {
		DbController db = new DbController(RuntimeEnvironment.getApplication());
		// Each pair is correct guesses and then time. The best has the most correct answers and
		// then the least time: among the three games with 5, time 50 beats 70 and 100, and the
		// game with 4 loses even though its time of 10 is the fastest.
		int[][] games = { { 5, 100 }, { 4, 10 }, { 5, 50 }, { 5, 70 } };
		for (int[] game : games) {
			HighScore highScore = new HighScore();
			highScore.setGameMode(GameMode.GuessFlag);
			highScore.setContinent("Asia");
			highScore.setCorrectGuesses(game[0]);
			highScore.setTime(game[1]);
			db.insertHighScore(highScore);
		}
		HighScore best = db.getHighScore(GameMode.GuessFlag, "Asia");
		assertEquals(5, best.getCorrectGuesses());
		assertEquals(50, best.getTime());
	}
}
