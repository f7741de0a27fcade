/*
 * Central data access for the flag quiz. It wraps DbController for countries, cities, languages
 * and high scores, caches those lists in memory, and reads translated country names from raw CSV
 * resources when it is constructed. Only countries that have a drawable named after their
 * lowercased code are kept. That filtered list feeds the per-continent cache, the count cache and
 * the random pickers used to build questions. It also maps game modes to their string keys,
 * display names and activity classes.
 */
package com.rentelix.android.flagslibrary.domain;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import com.rentelix.android.flags.R;
import com.rentelix.android.flagslibrary.GuessCapital;
import com.rentelix.android.flagslibrary.GuessCapitalFromFlag;
import com.rentelix.android.flagslibrary.GuessCountry;
import com.rentelix.android.flagslibrary.GuessFlag;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class Controller {

	/**
	 * Charset names passed to InputStreamReader when the translation files are read.
	 */
	final static String encoding_ISO8859 = "ISO-8859-1";
	final static String encoding_UTF8 = "UTF-8";

	public static final String tag = "Flags";
	public static final String analyticsUA = "UA-XXXXXXX-X";
	public static final int analyticsDispatchInterval = 20;

	public static final String GAMEMODE_GuessCountry = "GuessCountry";
	public static final String GAMEMODE_GuessFlag = "GuessFlag";
	public static final String GAMEMODE_GuessCapital = "GuessCapital";
	public static final String GAMEMODE_GuessCapitalFromFlag = "GuessCapitalFromFlag";

	public static final String CONTINENT_World = "World";
	public static final String CONTINENT_Asia = "Asia";
	public static final String CONTINENT_Europe = "Europe";
	public static final String CONTINENT_NorthAmerica = "North America";
	public static final String CONTINENT_SouthAmerica = "South America";
	public static final String CONTINENT_Africa = "Africa";
	public static final String CONTINENT_Oceania = "Oceania";

	public static final String PRO_MARKET_URL = "market://details?id=com.example.android.flags.pro";

	/**
	 * Maps a language code (de, es, ru) to a map from country name to translated name; it is null
	 * until loadLanguages runs.
	 */
	HashMap<String, HashMap<String, String>> localLanguages;

	/**
	 * Each list is filled lazily from the database on first use and then reused, so later database
	 * changes are not seen.
	 */
	List<Country> countries;
	List<CountryLanguage> languages;
	List<City> cities;
	private DbController db;

	AssetManager assetManager;
	Resources res;
	Random randomGenerator;
	Context mContext;
	private boolean dbLoaded;
	/**
	 * Per-continent lists and counts derived from the filtered countries list; this class only
	 * adds entries to them.
	 */
	HashMap<String, List<Country>> continentCache;
	HashMap<String, Integer> countryCountCache;

	public Controller(Context context) {
		mContext = context;
		db = new DbController(mContext);
		// The database is prepared in the constructor, before InitData or any getter uses db.
		db.CreateDataDatabase();
		assetManager = mContext.getAssets();
		res = mContext.getResources();
		continentCache = new HashMap<String, List<Country>>();

		countryCountCache = new HashMap<String, Integer>();
		// Translations are loaded eagerly, so tryGetLocalCountryName finds localLanguages already
		// set.
		loadLanguages();
	}
	
	public void InitData() {
		// dbLoaded becomes true only when loadData returns true, so a failed load is attempted
		// again on the next call.
		if (!dbLoaded) {
			Log.d(tag, "InitData, db is not loaded!");
			dbLoaded = db.loadData();
		}
	}

	public void loadLanguages() {
		if (localLanguages == null) {
			Log.w(tag, "Loading languages from files...");
			localLanguages = new HashMap<String, HashMap<String, String>>();

			// The German and Spanish files are decoded as ISO-8859-1 and the Russian one as UTF-8;
			// each charset must match how its raw file is stored.
			HashMap<String, String> de = csv2map(R.raw.de, encoding_ISO8859,
					mContext);
			localLanguages.put("de", de);

			HashMap<String, String> es = csv2map(R.raw.es, encoding_ISO8859,
					mContext);
			localLanguages.put("es", es);

			HashMap<String, String> ru = csv2map(R.raw.ru, encoding_UTF8,
					mContext);
			localLanguages.put("ru", ru);

			Log.w(tag, "Done loading languages from files.");
		}

	}

	/**
	 * Returns the translation when the language is loaded and has a non-empty entry for
	 * countryName, otherwise defaultString; for example, language "fr" is not loaded, so
	 * defaultString comes back unchanged.
	 */
	public String tryGetLocalCountryName(String countryName, String language,
			String defaultString) {
		if (localLanguages.containsKey(language)) {
			HashMap<String, String> languageHash = localLanguages.get(language);
			if (languageHash.containsKey(countryName)) {
				String msg = languageHash.get(countryName);
				if (msg != null && !msg.equals("")) {
					return msg;
				}
			}
		}
		return defaultString;
	}

	/**
	 * Parses a raw resource made of key;value lines. A line that does not split into exactly two
	 * columns is dropped: "a;b;c" gives three columns, and "a;" gives one because split discards
	 * trailing empty strings. Keys and values are trimmed, and a later duplicate key overwrites
	 * the earlier one. On a read error the error is logged and whatever was parsed so far is
	 * returned.
	 */
	private HashMap<String, String> csv2map(int resourceId, String encoding,
			Context ctx) {
		HashMap<String, String> result = new HashMap<String, String>();
		BufferedReader r = null;
		InputStream is = null;
		try {
			String line;
			is = ctx.getResources().openRawResource(resourceId);
			r = new BufferedReader(new InputStreamReader(is, encoding));

			while ((line = r.readLine()) != null) {
				String[] cols = line.split(";");

				if (cols.length == 2) {
					result.put(cols[0].trim(), cols[1].trim());
				}
			}
		} catch (IOException io) {
			Log.e(tag, io.getLocalizedMessage(), io);
		} finally {
			try {
				if (r != null)
					r.close();
				if (is != null)
					is.close();
			} catch (IOException io) {
				Log.e(tag, io.getLocalizedMessage(), io);
			}
		}
		return result;
	}

	/**
	 * Picks up to x distinct countries of the continent that are not in excludeCountries. The
	 * excluded list is copied, so the caller's list is not changed. Each pick is added to the copy
	 * to prevent repeats, and the loop stops early on null; for example, x=4 on a continent with
	 * three countries left yields three.
	 */
	public List<Country> GetXRandomCountries(int x, String continent,
			List<Country> excludeCountries) {
		if (excludeCountries == null)
			excludeCountries = new ArrayList<Country>();

		List<Country> result = new ArrayList<Country>();
		List<Country> exclude = new ArrayList<Country>();
		exclude.addAll(excludeCountries);

		for (int i = 0; i < x; i++) {
			Country r = GetRandomCountry(exclude, continent);
			if (r == null)
				break;
			result.add(r);
			exclude.add(r);
		}

		return result;
	}

	/**
	 * Returns null when every country of the continent is already excluded; otherwise it draws
	 * random indexes over the whole country list until one is neither excluded nor on another
	 * continent. continent must not be null, because it is dereferenced in the loop.
	 */
	public Country GetRandomCountry(List<Country> excludeCountries,
			String continent) {

		countries = GetCountries();
		randomGenerator = new Random();
		Country result = null;
		// This check is what lets the loop below end; without it an exhausted continent would spin
		// forever.
		if (excludeCountries.containsAll(GetCountries(continent)))
			return null;

		while (result == null) {
			int index = randomGenerator.nextInt(countries.size());
			Country r = countries.get(index);
			// Country does not override equals, so exclusion is by object identity; this works
			// because every pick comes from the cached list.
			if (!excludeCountries.contains(r)) {
				if (continent.equals(CONTINENT_World)
						|| r.getContinent().equals(continent)) {
					result = r;
				}
			}
		}

		return result;
	}

	public List<City> GetCities() {
		if (cities == null)
			cities = db.GetCities();
		return cities;
	}

	public List<Country> GetCountries() {
		if (countries == null)
			countries = washCountryList(db.GetCountries());

		return countries;
	}
	
	private List<Country> washCountryList(List<Country> countryList) {
		List<Country> result = new ArrayList<Country>(1600);
		for (Country country : countryList) {
			int resId = GetFlagRes(country);
			// getIdentifier returns 0 when no resource matches, so a country without a flag image
			// is left out of every game.
			if (resId > 0) {
				country.setResId(resId);
				result.add(country);
			} else {
				Log.d(Controller.tag, "Found no flag for " + country.getName());
			}
		}

		return result;
	}

	public List<Country> GetCountries(String continent) {
		List<Country> allCountries = GetCountries();
		// null and World both mean every country. Any other name is matched exactly, with case,
		// against getContinent() and the result is cached, so an unknown continent caches and
		// returns an empty list.
		if (continent == null || continent.equals(Controller.CONTINENT_World))
			return allCountries;
		else {
			List<Country> r = new ArrayList<Country>();
			if (continentCache.containsKey(continent))
				return continentCache.get(continent);

			for (Country country : allCountries) {
				if (country.getContinent().equals(continent))
					r.add(country);
			}

			continentCache.put(continent, r);
			return r;
		}
	}

	public List<CountryLanguage> GetLanguages() {
		if (languages == null)
			languages = db.GetLanguages();
		return languages;
	}

	/**
	 * The drawable is named from the lowercased country code, e.g. code "ABC" resolves
	 * drawable/abc; the result is 0 when no such drawable exists.
	 */
	private int GetFlagRes(Country country) {
		String name = "drawable/" + country.getCode().toLowerCase();
		return res.getIdentifier(name, "drawable", mContext
				.getPackageName());
	}

	/**
	 * Returns the string key for a mode, or null for any other value; getGameModeFromString does
	 * the reverse mapping.
	 */
	public static String getGameModeString(GameMode gm) {
		if (gm.equals(GameMode.GuessCountry))
			return GAMEMODE_GuessCountry;
		if (gm.equals(GameMode.GuessFlag))
			return GAMEMODE_GuessFlag;
		if (gm.equals(GameMode.GuessCapital))
			return GAMEMODE_GuessCapital;
		if (gm.equals(GameMode.GuessCapitalFromFlag))
			return GAMEMODE_GuessCapitalFromFlag;

		return null;
	}

	/**
	 * Returns null for an unknown key; mode must not be null, because equals is called on it.
	 */
	public static GameMode getGameModeFromString(String mode) {

		if (mode.equals(GAMEMODE_GuessCountry))
			return GameMode.GuessCountry;
		if (mode.equals(GAMEMODE_GuessFlag))
			return GameMode.GuessFlag;
		if (mode.equals(GAMEMODE_GuessCapital))
			return GameMode.GuessCapital;
		if (mode.equals(GAMEMODE_GuessCapitalFromFlag))
			return GameMode.GuessCapitalFromFlag;

		return null;
	}

	public void saveHighScore(Game game) {
		HighScore highScore = new HighScore(game);
		db.insertHighScore(highScore);
	}

	public HighScore getHighScore(GameMode gm, String continent) {	
		return db.getHighScore(gm, continent);
	}
	
	/**
	 * Formats milliseconds as seconds with one decimal: 12345 ms becomes 12.345 and then "12.3",
	 * while 12350 becomes "12.4" because rounding is half-up.
	 */
	public static String niceTime(long time) {
		return Double.toString(round(time / (double) 1000, 1));
	}

	public static double round(double value, int places) {
		// Building from Double.toString makes BigDecimal round the printed decimal form of value
		// rather than its exact binary expansion.
		BigDecimal bd = new BigDecimal(Double.toString(value));
		bd = bd.setScale(places, BigDecimal.ROUND_HALF_UP);
		return bd.doubleValue();
	}

	/**
	 * The count is cached under the continent key on first request, so it reflects the country
	 * list as it was at that moment.
	 */
	public int getCountryCount(String continent) {
		if (!countryCountCache.containsKey(continent)) {
			int countryCount = GetCountries(continent).size();
			countryCountCache.put(continent, countryCount);
		}
		
		return countryCountCache.get(continent);
	}

	/**
	 * Linear scan of all cities for the one whose id equals the country's CapitalId; returns null
	 * when none matches.
	 */
	public City getCapital(Country country) {
		List<City> cities = GetCities();
		for (City city : cities) {
			if (country.getCapitalId() == city.getId())
				return city;
		}
		return null;
	}
	
	/**
	 * Maps a mode key to the activity class for that game, or to null for an unrecognized key.
	 */
	public Class getGameTypeClass(String gameType) {
		if (gameType.equals(Controller.GAMEMODE_GuessCountry)) {
			return GuessCountry.class;
		} else if (gameType.equals(Controller.GAMEMODE_GuessFlag)) {
			return GuessFlag.class;
		} else if (gameType.equals(Controller.GAMEMODE_GuessCapital)) {
			return GuessCapital.class;
		} else if (gameType.equals(Controller.GAMEMODE_GuessCapitalFromFlag)) {
			return GuessCapitalFromFlag.class;
		}
		return null;
	}

	/**
	 * Localized display name for the mode; any other value, including null, gives an empty string.
	 */
	public CharSequence getGameModeStringFriendly(GameMode gameMode) {
		if (gameMode == GameMode.GuessCapital)
			return mContext.getString(R.string.guess_capital);
		else if (gameMode == GameMode.GuessCapitalFromFlag)
			return mContext.getString(R.string.guess_capital_from_flag);
		else if (gameMode == GameMode.GuessCountry)
			return mContext.getString(R.string.guess_country);
		else if (gameMode == GameMode.GuessFlag)
			return mContext.getString(R.string.guess_flag);
		
		return "";
	}

	/**
	 * Pro status comes only from the package name: it counts as pro if it contains "pro" in any
	 * case, e.g. a package ending in ".pro".
	 */
	public static boolean isPro(Context context) {
		return context.getPackageName ().toLowerCase().contains("pro");
	}

}
