/*
 * Creates the LvTimeDB database at schema version 1 with one table, also named LvTimeDB, holding
 * an integer id key, a level and a time. LevelHistoryStore owns this helper and opens its
 * connections through it.
 */
package com.dalsalor.kwingbatterywidgettrial.levelhistory;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LevelHistoryOpenHelper extends SQLiteOpenHelper {
	final LevelHistoryStore store;
	public LevelHistoryOpenHelper(LevelHistoryStore store, Context context){
		super(context, "LvTimeDB", null, 1);
		
		this.store=store;
		
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		db.execSQL(
				"CREATE TABLE LvTimeDB (" +	
				"id INTEGER PRIMARY KEY , level INTEGER,time INTEGER" +
				")"
		);
		
	
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

	

}
