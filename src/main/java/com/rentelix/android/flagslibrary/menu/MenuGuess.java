/*
 * Shows a region menu for one guessing game: the world plus six continents, each on its own button
 * labelled with the best score against the number of countries there. onCreate reads the game type
 * from the launching intent, maps it to both a GameMode and the activity class to launch, wires
 * the buttons and counts countries once per region. onResume re-reads the high scores and relabels
 * the buttons. A button click hands the chosen activity class and that button's continent constant
 * to menuStartActivity.
 */
package com.rentelix.android.flagslibrary.menu;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rentelix.android.flags.R;
import com.rentelix.android.flagslibrary.BaseActivity;
import com.rentelix.android.flagslibrary.GuessCapital;
import com.rentelix.android.flagslibrary.GuessCapitalFromFlag;
import com.rentelix.android.flagslibrary.GuessCountry;
import com.rentelix.android.flagslibrary.GuessFlag;
import com.rentelix.android.flagslibrary.domain.Controller;
import com.rentelix.android.flagslibrary.domain.GameMode;
import com.rentelix.android.flagslibrary.domain.HighScore;

public class MenuGuess extends BaseActivity {

    GameMode gameMode;
    String gameType;
    /**
     * Activity class started by every region button, picked in onCreate from the GAMETYPE extra.
     */
    Class gameTypeClass;
    Button button1, button2, button3, button4, button5, button6, button7;
    TextView gameModeText;
    /**
     * High scores per region; these are refreshed on every onResume rather than kept from
     * onCreate.
     */
    int h_world, h_africa, h_asia, h_europe, h_namerica, h_oceania, h_samerica;
    /**
     * Country totals per region, counted once in onCreate and used as the denominator of each
     * button label.
     */
    int t_world, t_africa, t_asia, t_europe, t_namerica, t_oceania, t_samerica;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is fetched and InitData is called before any of the count or high score
        // queries below and in onResume use it.
        c = appState.getController(getApplicationContext());
        c.InitData();

        Bundle extras = getIntent().getExtras();
        // The same GAMETYPE string is used twice: converted to a GameMode for score lookups and
        // the header text, and matched in the switch below to choose the game activity.
        gameType = extras.getString("GAMETYPE");
        gameMode = Controller.getGameModeFromString(gameType);

        setContentView(R.layout.menu_guess);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        switch (gameType) {
            case Controller.GAMEMODE_GuessFlag:
                gameTypeClass = GuessFlag.class;
                break;
            case Controller.GAMEMODE_GuessCountry:
                gameTypeClass = GuessCountry.class;
                break;
            case Controller.GAMEMODE_GuessCapital:
                gameTypeClass = GuessCapital.class;
                break;
            case Controller.GAMEMODE_GuessCapitalFromFlag:
                gameTypeClass = GuessCapitalFromFlag.class;
                break;
        }

        gameModeText = (TextView) findViewById(R.id.gameModeText);
        // The header text is set only when the layout contains a gameModeText view.
        if (gameModeText != null)
            gameModeText.setText(c.getGameModeStringFriendly(gameMode));

        button1 = (Button) findViewById(R.id.button1);
        button2 = (Button) findViewById(R.id.button2);
        button3 = (Button) findViewById(R.id.button3);
        button4 = (Button) findViewById(R.id.button4);
        button5 = (Button) findViewById(R.id.button5);
        button6 = (Button) findViewById(R.id.button6);
        button7 = (Button) findViewById(R.id.button7);

        button1.setOnClickListener(mButton1Listener);
        button2.setOnClickListener(mButton2Listener);
        button3.setOnClickListener(mButton3Listener);
        button4.setOnClickListener(mButton4Listener);
        button5.setOnClickListener(mButton5Listener);
        button6.setOnClickListener(mButton6Listener);
        button7.setOnClickListener(mButton7Listener);

        // Totals are computed here, after the buttons are wired, and are not refreshed again; only
        // the high score half of each label changes on resume.
        t_world = c.getCountryCount(Controller.CONTINENT_World);
        t_africa = c.getCountryCount(Controller.CONTINENT_Africa);
        t_asia = c.getCountryCount(Controller.CONTINENT_Asia);
        t_europe = c.getCountryCount(Controller.CONTINENT_Europe);
        t_namerica = c.getCountryCount(Controller.CONTINENT_NorthAmerica);
        t_oceania = c.getCountryCount(Controller.CONTINENT_Oceania);
        t_samerica = c.getCountryCount(Controller.CONTINENT_SouthAmerica);

        loadAd(R.id.ad);
    }

    @Override
    public void onResume() {
        // Reading scores in onResume rather than onCreate means a score set in a game started from
        // this menu shows once the user comes back here.
        h_world = tryGetHighScore(gameMode, Controller.CONTINENT_World);
        h_africa = tryGetHighScore(gameMode, Controller.CONTINENT_Africa);
        h_asia = tryGetHighScore(gameMode, Controller.CONTINENT_Asia);
        h_europe = tryGetHighScore(gameMode, Controller.CONTINENT_Europe);
        h_namerica = tryGetHighScore(gameMode, Controller.CONTINENT_NorthAmerica);
        h_oceania = tryGetHighScore(gameMode, Controller.CONTINENT_Oceania);
        h_samerica = tryGetHighScore(gameMode, Controller.CONTINENT_SouthAmerica);

        setButtonText(button1, getString(R.string.world), h_world, t_world);
        setButtonText(button2, getString(R.string.cont_africa), h_africa, t_africa);
        setButtonText(button3, getString(R.string.cont_asia), h_asia, t_asia);
        setButtonText(button4, getString(R.string.cont_europe), h_europe, t_europe);
        setButtonText(button5, getString(R.string.cont_northamerica), h_namerica, t_namerica);
        setButtonText(button6, getString(R.string.cont_oceania), h_oceania, t_oceania);
        setButtonText(button7, getString(R.string.cont_southamerica), h_samerica, t_samerica);

        // The labels are updated before the superclass resume runs.
        super.onResume();
    }

    /**
     * Builds a two-line label: the region name, then high over total. For example, "Europe" with
     * high 12 and total 50 gives "Europe" on one line and "12/50" on the next.
     */
    private void setButtonText(Button button, String area, int high, int total) {
        button.setText(area + "\n" + high + "/" + total);
    }

    /**
     * A region with no stored high score counts as 0, so an unplayed region reads as 0 out of its
     * total instead of failing on a null.
     */
    private int tryGetHighScore(GameMode gm, String area) {
        HighScore highScore = c.getHighScore(gm, area);
        return (highScore != null) ? highScore.getCorrectGuesses() : 0;
    }

    /**
     * Each listener reads gameTypeClass when clicked and pairs it with one fixed continent
     * constant; the seven listeners differ only in that constant.
     */
    private View.OnClickListener mButton1Listener = new View.OnClickListener() {
        public void onClick(View v) {
            menuStartActivity(v, gameTypeClass, Controller.CONTINENT_World);
        }
    };
    private View.OnClickListener mButton2Listener = new View.OnClickListener() {
        public void onClick(View v) {
            menuStartActivity(v, gameTypeClass, Controller.CONTINENT_Africa);
        }
    };
    private View.OnClickListener mButton3Listener = new View.OnClickListener() {
        public void onClick(View v) {
            menuStartActivity(v, gameTypeClass, Controller.CONTINENT_Asia);
        }
    };

    private View.OnClickListener mButton4Listener = new View.OnClickListener() {
        public void onClick(View v) {
            menuStartActivity(v, gameTypeClass, Controller.CONTINENT_Europe);
        }
    };

    private View.OnClickListener mButton5Listener = new View.OnClickListener() {
        public void onClick(View v) {
            menuStartActivity(v, gameTypeClass, Controller.CONTINENT_NorthAmerica);
        }
    };

    private View.OnClickListener mButton6Listener = new View.OnClickListener() {
        public void onClick(View v) {
            menuStartActivity(v, gameTypeClass, Controller.CONTINENT_Oceania);
        }
    };

    private View.OnClickListener mButton7Listener = new View.OnClickListener() {
        public void onClick(View v) {
            menuStartActivity(v, gameTypeClass, Controller.CONTINENT_SouthAmerica);
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow enabled in onCreate closes this screen with finish(); any other item goes
        // to the superclass handler.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
