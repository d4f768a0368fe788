/*
 * Opens the SDK's local SQLite database and creates its single table of per-game account records
 * on first use. Each record holds an account, a game id and name, a last login time and a stored
 * password. Column and table names are public constants so that callers can build queries with
 * them.
 */
package com.evdevel.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LwSQLiteOpenHelper extends SQLiteOpenHelper {
	
	public static final int VERSION = 1;
	public static final String TABLE_NAME = "lwid_game";
	public static final String ID = "id";
	public static final String ACCOUNT = "account";
	public static final String GAME_ID = "game_id";
	public static final String GAME_NAME = "game_name";
	public static final String LAST_LOGIN_TIME = "last_login_time";
	public static final String AES_PWD = "game_pwd";
	public static final String DATABASE_NAME = "liuyigame_sdk.db";
	
	/**
	 * IF NOT EXISTS keeps this statement harmless when the table already exists. Every column
	 * except the autoincrement id is text, including the login time.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("+
			ID       + " INTEGER PRIMARY KEY AUTOINCREMENT,"+
			ACCOUNT  + " text,"+
			GAME_ID  + " text,"+
			GAME_NAME+ " text,"+
			LAST_LOGIN_TIME+ " text,"+
			AES_PWD   + " text);";

	public LwSQLiteOpenHelper(Context context) {
		// SQLiteOpenHelper compares VERSION with the stored version and calls onUpgrade instead of
		// onCreate when an existing database is older.
		super(context, DATABASE_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
