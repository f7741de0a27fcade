/*
 * Main menu that adds one button per GameMode value, in declaration order, each labelled with the
 * mode's friendly name. A click opens MenuGuess with the mode's string under the "GAMETYPE" extra,
 * where the player then picks an area.
 */
package com.rentelix.android.flagslibrary.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.rentelix.android.flags.R;
import com.rentelix.android.flagslibrary.BaseActivity;
import com.rentelix.android.flagslibrary.domain.Controller;
import com.rentelix.android.flagslibrary.domain.GameMode;

public class MenuMain extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_main);
		// c has to be set before the loop, because the loop reads the button labels from it.
		c = appState.getController(getApplicationContext());

		LinearLayout gameModes = (LinearLayout) findViewById(R.id.gameModes);
		// The loop variable is final so each listener keeps its own mode.
		for (final GameMode gameMode : GameMode.values()) {
			Button button = new Button(this);
			button.setText(c.getGameModeStringFriendly(gameMode));
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(MenuMain.this, MenuGuess.class);
					intent.putExtra("GAMETYPE", Controller.getGameModeString(gameMode));
					startActivity(intent);
				}
			});
			gameModes.addView(button);
		}
	}
}
