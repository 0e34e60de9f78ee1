/*
 * Creates makelaugh.db at version 1 with a single sharerecord table and hands out writable
 * connections to it.
 */
package com.rentenia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database; table sharerecord keeps the videos the user has shared.
 */
public class DBHelper extends SQLiteOpenHelper {

	DBHelper(Context context) {
		super(context, "makelaugh.db", null, 1);
	}

	public static SQLiteDatabase getDB(Context context) {
		return new DBHelper(context).getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// There is no key or unique constraint, so one videoid can be stored more than once.
		db.execSQL("CREATE TABLE sharerecord (videoid INTEGER, videoname TEXT, videoimgurl TEXT, videourl TEXT, updatetime INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
