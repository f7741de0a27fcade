/*
 * Robolectric walk from the launch intent through the main menu. For each of the four mode buttons
 * it checks the label, opens MenuGuess and checks its title, the World and South America counts
 * and that a banner loaded. It then picks Europe and checks the screen class and area passed on,
 * and finally that Up closes the menu.
 */
package com.rentelix.android.flagslibrary.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentelix.android.flags.R;
import com.rentelix.android.flagslibrary.BaseActivity;
import com.rentelix.android.flagslibrary.GuessCapital;
import com.rentelix.android.flagslibrary.GuessCapitalFromFlag;
import com.rentelix.android.flagslibrary.GuessCountry;
import com.rentelix.android.flagslibrary.GuessFlag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void launcherOpensEachModesAreas() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.rentelix.android.flags");
		Activity main = Robolectric.buildActivity(MenuMain.class, launch).setup().get();
		LinearLayout modes = main.findViewById(R.id.gameModes);
		// Index i of names and screens must match the i-th button, which follows GameMode
		// declaration order.
		String[] names = { "Guess the flag", "Guess the country", "Guess the capital", "Guess the capital from the flag" };
		Class[] screens = { GuessFlag.class, GuessCountry.class, GuessCapital.class, GuessCapitalFromFlag.class };
		assertEquals(4, modes.getChildCount());

		for (int i = 0; i < 4; i++) {
			Button mode = (Button) modes.getChildAt(i);
			assertEquals(names[i], mode.getText().toString());
			mode.performClick();
			ShadowLog.clear();
			MenuGuess menu = Robolectric.buildActivity(MenuGuess.class, shadowOf(main).getNextStartedActivity()).setup().get();
			assertEquals(names[i], ((TextView) menu.findViewById(R.id.gameModeText)).getText().toString());
			// 0/245 and 0/14 show that no correct answers are recorded yet.
			assertEquals("World\n0/245", ((Button) menu.findViewById(R.id.button1)).getText().toString());
			assertEquals("South America\n0/14", ((Button) menu.findViewById(R.id.button7)).getText().toString());
			assertTrue(ShadowLog.getLogsForTag("Flags").stream().anyMatch(log -> log.msg.equals("onAdLoaded()")));

			menu.findViewById(R.id.button4).performClick();
			Intent game = shadowOf(menu).getNextStartedActivity();
			assertEquals(screens[i].getName(), game.getComponent().getClassName());
			assertEquals("Europe", game.getStringExtra(BaseActivity.CONTINENT));

			// android.R.id.home is the Up button, and MenuGuess must finish when it is clicked.
			shadowOf(menu).clickMenuItem(android.R.id.home);
			assertTrue(menu.isFinishing());
		}
	}
}
