/*
 * Serves two SQLite files: the helper-managed "flags" database, which holds the HighScore table,
 * and a read-only "flags.data" copy of a bundled asset, which holds the City, Country and
 * CountryLanguage rows. CreateDataDatabase must run before the reference data is read, because
 * loadData opens only that copy and returns false when it cannot. The Get methods load all three
 * reference tables into in-memory lists on first use and return the same lists after that. High
 * scores go through getWritableDatabase and getReadableDatabase, and each call opens and closes
 * its own connection.
 */
package com.rentelix.android.flagslibrary.domain;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class DbController extends SQLiteOpenHelper {

	/**
	 * Folder of the helper database with a trailing slash. It is set at the end of the constructor
	 * and used to build the path of the data copy.
	 */
	private String DB_PATH;
	static final String dbName = "flags";

	private final Context myContext;
	public static final String cityTable = "City";

	static final String colId = "id";
	static final String colName = "Name";
	static final String colCountryCode = "CountryCode";
	static final String colDistrict = "District";
	static final String colPopulation = "Population";
	
	static final String colContinent = "Continent";
	
	public static final String highScoreTable = "HighScore";
	static final String colGameMode = "GameMode";
	static final String colCorrectAnswers = "CorrectAnswers";
	static final String colTime = "Time";
	static final String colScore = "Score";
	
	/**
	 * Caches filled by loadData. The initial capacities only presize the lists.
	 */
	ArrayList<City> cities;
	ArrayList<Country> countries;
	ArrayList<CountryLanguage> languages;

	public DbController(Context context) {
		// The version is compared with the one stored in the database file, so raising it makes
		// onUpgrade run on the next open.
		super(context, dbName, null, 10); // last param is version number...
		myContext = context;
		cities = new ArrayList<City>(5000);
		countries = new ArrayList<Country>(250);
		languages = new ArrayList<CountryLanguage>(1000);
		// Opening and closing once here makes onCreate or onUpgrade run now, so the HighScore
		// table exists before any query.
		getReadableDatabase().close();
		
		DB_PATH = context.getDatabasePath(dbName).getParent() + "/";
	}
	
	/**
	 * The first call with an empty list triggers loadData, which fills cities, countries and
	 * languages together, so the other two getters then return without touching the database.
	 */
	public ArrayList<City> GetCities() {
		if (cities.size() == 0)
			loadData();
		return cities;
	}
	
	public ArrayList<Country> GetCountries() {
		if (countries.size() == 0)
			loadData();
		return countries;
	}
	
	public ArrayList<CountryLanguage> GetLanguages() {
		if (languages.size() == 0)
			loadData();
		return languages;
	}
	
	public HighScore getHighScore(GameMode gameMode, String continent) {
		SQLiteDatabase db = getReadableDatabase();
		HighScore highScore = null;
        try {
        	// The ORDER BY goes inside the where text and LIMIT 1 follows it, so only the best row
        	// comes back. With rows (8 correct, 60000 ms), (8, 45000) and (7, 30000), the second
        	// row is picked. The result stays null when no row matches.
        	String order = "ORDER BY CorrectAnswers DESC, Time ASC";
        	// Escape quotes so the continent cannot break out of the SQL literal
        	String safeContinent = String.valueOf(continent).replace("'", "''");
			Cursor cursor = getAllWhere(db, highScoreTable, "Continent = '" + safeContinent + "' AND GameMode = '" + Controller.getGameModeString(gameMode) + "' " + order, "LIMIT 1");
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				highScore = new HighScore();
				// Column indexes follow the column order in onCreate: id, GameMode, Time,
				// CorrectAnswers, Continent, Score.
				highScore.setId(cursor.getInt(0));
				highScore.setGameMode(Controller.getGameModeFromString(cursor.getString(1)));
				highScore.setTime(cursor.getLong(2));
				highScore.setCorrectGuesses(cursor.getInt(3));
				highScore.setContinent(cursor.getString(4));
				highScore.setScore(cursor.getInt(5));
				
				// Go to next set of data
				cursor.moveToNext();
			}
			
			cursor.close();
		} finally {
			// Closing in finally releases the connection even if the query throws. On the normal
			// path the cursor is closed before this.
			db.close();
		}
		return highScore;
	}

	public Cursor getAll(SQLiteDatabase db, String table) {
		String sql = "SELECT * FROM " + table;
		return db.rawQuery(sql, new String[0]);
	}

	/**
	 * The where text is placed after WHERE exactly as given, with limit after it. Callers can put
	 * ORDER BY into where and pass an empty string for no limit.
	 */
	public Cursor getAllWhere(SQLiteDatabase db, String table, String where, String limit) {
		String sql = "SELECT * FROM " + table + " WHERE " + where + " " + limit;
		return db.rawQuery(sql, new String[0]);
	}
	
	public void insertHighScore(HighScore highScore) {

		SQLiteDatabase db = getWritableDatabase();
		try {
			// The insert commits only if setTransactionSuccessful is reached. If anything throws
			// first, endTransaction rolls it back.
			db.beginTransaction();

			// Add the high score
			ContentValues highScoreContentValues = new ContentValues();
			highScoreContentValues.put(colGameMode, highScore.getGameModeString());
			highScoreContentValues.put(colTime, highScore.getTime());
			highScoreContentValues.put(colCorrectAnswers, highScore.getCorrectGuesses());
			highScoreContentValues.put(colContinent, highScore.getContinent());
			highScoreContentValues.put(colScore, highScore.getScore());
			// Passing colId as the null-column argument lets insert build a valid statement even
			// from empty values. The id column itself is not given a value here.
			db.insert(highScoreTable, colId, highScoreContentValues);
			db.setTransactionSuccessful();

		} finally {
			db.endTransaction();
			db.close();
		}
	}

	public void CreateDataDatabase() {
		// The asset is copied only when flags.data cannot be opened, so an existing copy is kept
		// across runs. A copy failure is rethrown as an Error, which passes through ordinary
		// Exception handlers.
		if (!checkDataBase()) {
			try {
				copyDataBase();
			} catch (IOException ioEx) {
				Log.e(Controller.tag, ioEx.getMessage(), ioEx);
				throw new Error("Error copying database " + ioEx.getLocalizedMessage());
			}
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Only the HighScore table lives in the helper database. The reference tables come from
		// the copied data file.
		db.execSQL("CREATE TABLE " + highScoreTable + " (" + colId + " INTEGER , " + colGameMode + " TEXT , " + 
				colTime + " LONG , " + colCorrectAnswers + " INTEGER , " + colContinent + " TEXT , " + colScore + " INTEGER );");
	}

	/**
	 * Returns false only when the data copy cannot be opened. Rows are appended to the existing
	 * lists, and each table's column indexes follow that table's column order in the data file.
	 */
	public boolean loadData() {
		SQLiteDatabase db = null;
        try {
        	db = openDataBase();
        } catch (Exception e) {
        	Log.e(Controller.tag, e.getLocalizedMessage(), e);
        	return false;
        }
        
        // Load cities
        Cursor cursor = getAll(db, cityTable);
		
		// Move to first row
		cursor.moveToFirst();
		
		// Create cities from results
		while (cursor.isAfterLast() == false) {
			City city = new City();
			city.setId(cursor.getInt(0));
			city.setName(cursor.getString(1));
			city.setCountryCode(cursor.getString(2));
			city.setDistrict(cursor.getString(3));
			city.setPopulation(cursor.getInt(4));
			
			cities.add(city);
			
			// Go to next set of data
			cursor.moveToNext();
		}
		cursor.close();
		
		// Load countries
        cursor = getAll(db, "Country");
		
		// Move to first row
		cursor.moveToFirst();
		
		// Create countries from results
		while (cursor.isAfterLast() == false) {
			Country country = new Country();
			country.setId(cursor.getInt(0));
			country.setCode(cursor.getString(1));
			country.setName(cursor.getString(2));
			country.setContinent(cursor.getString(3));
			country.setRegion(cursor.getString(4));
			country.setSurfaceArea(cursor.getDouble(5));
			country.setIndepYear(cursor.getInt(6));
			country.setPopulation(cursor.getInt(7));
			country.setLifeExpectancy(cursor.getDouble(8));
			country.setGNP(cursor.getDouble(9));
			country.setGNPOld(cursor.getDouble(10));
			country.setLocalName(cursor.getString(11));
			country.setGovernmentForm(cursor.getString(12));
			country.setHeadOfState(cursor.getString(13));
			country.setCapitalId(cursor.getInt(14));
			country.setCode2(cursor.getString(15));
			
			countries.add(country);
			
			// Go to next set of data
			cursor.moveToNext();
		}
		cursor.close();
        
		// Load languages
        cursor = getAll(db, "CountryLanguage");
		
		// Move to first row
		cursor.moveToFirst();
		
		// Create languages from results
		while (cursor.isAfterLast() == false) {
			CountryLanguage language = new CountryLanguage();
			language.setCountryCode(cursor.getString(0));
			language.setIsOfficial(cursor.getInt(1));
			language.setLanguage(cursor.getString(2));
			language.setPercentage(cursor.getDouble(3));
			
			languages.add(language);
			
			// Go to next set of data
			cursor.moveToNext();
		}
		cursor.close();
		
		// Close db connection 
		db.close();
		
		return true;
	}

	/**
	 * Reports whether flags.data exists and opens as a SQLite database. The test connection is
	 * closed right away.
	 */
	private boolean checkDataBase() {
		SQLiteDatabase checkDb = null;

		try {
			String path = DB_PATH + dbName + ".data";
			checkDb = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
			// Database does not exist yet.
		}

		if (checkDb != null) {
			checkDb.close();
		}

		return checkDb != null;
	}

	private void copyDataBase() throws IOException {
		InputStream inputStream = myContext.getAssets().open(dbName);

		String outFileName = DB_PATH + dbName + ".data";
		OutputStream outputStream = new FileOutputStream(outFileName);

		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at the end of the stream, which ends the loop. A 2500-byte asset is
		// written as 1024, 1024 and 452 bytes.
		while ((length = inputStream.read(buffer)) > 0) {
			outputStream.write(buffer, 0, length);
		}

		outputStream.flush();
		outputStream.close();
		inputStream.close();
	}

	public SQLiteDatabase openDataBase() throws Exception {
		// Opened read-only, so the reference data is never changed. Throws SQLiteException when
		// the copy is missing, and loadData catches that.
		return SQLiteDatabase.openDatabase(DB_PATH + dbName + ".data", null, SQLiteDatabase.OPEN_READONLY);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop existing table
		String sql = "DROP TABLE IF EXISTS " + cityTable;
		db.execSQL(sql);
		
		// Any version change drops HighScore, so stored scores are lost before onCreate rebuilds
		// an empty table.
		String sql2 = "DROP TABLE IF EXISTS " + highScoreTable;
		db.execSQL(sql2);

		// Create Tables again
		onCreate(db);
	}
	
	/**
	 * Works on the helper database, not the data copy. deleteAllData below runs the same statement
	 * with its steps in another order.
	 */
	public void deleteAllFromTable(String tableName) {
		SQLiteDatabase db = getWritableDatabase();
		String deleteQuery = "DELETE FROM " + tableName;
		db.execSQL(deleteQuery);
		db.close();
	}
	
	public void deleteAllData(String tableName) {
		String deleteQuery = "DELETE FROM " + tableName;

		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(deleteQuery);
		db.close();
	}
	
	public HashSet<Integer> getExistingIds(String tableName) {
		
		// A set, so duplicate ids collapse to one entry. The table must have an Id column.
		HashSet<Integer> ids = new HashSet<Integer>();

        StringBuilder query  = new StringBuilder();
        query.append("SELECT Id FROM ").append(tableName);
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query.toString(), new String[0]);
        cursor.moveToFirst();
		
		// Collect ids from results
		while (cursor.isAfterLast() == false) {
			ids.add(cursor.getInt(0));
			
			// Go to next set of data
			cursor.moveToNext();
		}
		cursor.close();
		
		db.close();
		
		return ids;
	}
	
	public HashMap<String, String> getExisting(String tableName) {
		
		// Maps Code to Name. If two rows share a Code, the row read later wins.
		HashMap<String, String> ids = new HashMap<String, String>();

        StringBuilder query  = new StringBuilder();
        query.append("SELECT Code, Name FROM ").append(tableName);
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query.toString(), new String[0]);
        cursor.moveToFirst();
		
		// Map codes to names from results
		while (cursor.isAfterLast() == false) {
			ids.put(cursor.getString(0), cursor.getString(1));
			
			// Go to next set of data
			cursor.moveToNext();
		}
		cursor.close();
		
		db.close();
		
		return ids;
	}

	public int getRowCount(String tableName) {
		int count = 0;
		
		StringBuilder query  = new StringBuilder();
		// COUNT yields exactly one row, so the loop reads it once. An empty table gives 0.
		query.append("SELECT COUNT(Id) FROM ").append(tableName);
		
		SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query.toString(), new String[0]);
		
        cursor.moveToFirst();
		
		// Read the count from results
		while (cursor.isAfterLast() == false) {
			count = cursor.getInt(0);
			
			// Go to next set of data
			cursor.moveToNext();
		}
		cursor.close();
		
		db.close();
        
		return count;
	}
	
	public int getRowCountWhere(String tableName, String whereStatement) {
		// Appends the condition to the table name, so ("HighScore", "Score > 500") becomes SELECT
		// COUNT(Id) FROM HighScore WHERE Score > 500.
		return getRowCount(tableName + " WHERE " + whereStatement);
	}
}
