/*
 * Result screen that reads the finished Game from the "game" extra and shows the correct guesses
 * out of the area's country count, the score and the time. Its play-again button reopens the same
 * mode and area, then closes itself.
 */
package com.rentelix.android.flagslibrary;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rentelix.android.flags.R;
import com.rentelix.android.flagslibrary.domain.Controller;
import com.rentelix.android.flagslibrary.domain.Game;

public class GameResult extends BaseActivity {
	Game game;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_result);
		c = appState.getController(getApplicationContext());
		// The screen must be started with an intent carrying this extra, as createEndIntent builds
		// it.
		game = (Game) getIntent().getSerializableExtra("game");

		TextView result = (TextView) findViewById(R.id.result);
		result.setText(getString(R.string.result, game.getCorrectGuesses(), c.getCountryCount(game.getContinent()),
				game.getScore(), Controller.niceTime(game.GetGameTime())));

		findViewById(R.id.playAgain).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String gameType = Controller.getGameModeString(game.getGameMode());
				menuStartActivity(v, c.getGameTypeClass(gameType), game.getContinent());
				finish();
			}
		});
	}
}
