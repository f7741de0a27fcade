/*
 * Application subclass holding state that the app's activities share: a Controller, a
 * BitmapFactory.Options and a Game, each built on its getter's first call and returned unchanged
 * afterwards. It also keeps a flag recording whether an interstitial ad has been shown in this
 * process.
 */
package com.rentelix.android.flagslibrary;

import android.app.Application;
import android.content.Context;
import android.graphics.BitmapFactory;

import com.rentelix.android.flagslibrary.domain.Controller;
import com.rentelix.android.flagslibrary.domain.Game;

public class Flags extends Application {

	private Controller controller;
	private BitmapFactory.Options bfOptions;
	public Game game;
	/**
	 * Starts false for each new Application instance; only setShowedInterstitialThisSession
	 * changes it, and nothing here sets it back.
	 */
	private boolean hasShownInterstitialThisSession = false;

	public static final String adInterstitialId = "ca-app-pub-0000000000000000/0000000000";

	/**
	 * Only the context passed on the first call builds the controller; later calls return the
	 * cached one and ignore their argument.
	 */
	public Controller getController(Context context)
	{
		if (controller == null)
		{
			controller = new Controller(context);
		}
		return controller;
	}

	public BitmapFactory.Options getBitmapOptions(){
		if (bfOptions == null){
			bfOptions = new BitmapFactory.Options();
			bfOptions.inDither = false;
			bfOptions.inPurgeable = true;
			bfOptions.inInputShareable = true;
			bfOptions.inTempStorage = new byte[32 * 1024];
		}

		return bfOptions;
	}

	public Game getGame()
	{
		if (game == null)
		{
			game = new Game();
		}
		return game;
	}

	public boolean hasShownInterstitialThisSession()
	{
		return hasShownInterstitialThisSession;
	}

	public void setShowedInterstitialThisSession()
	{
		hasShownInterstitialThisSession = true;
	}

	public void initTracker(Context context) {
	}
}
