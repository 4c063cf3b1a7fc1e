/*
 * Keeps a rolling history of battery level readings in SQLite and returns recent ones oldest
 * first. add drops levels outside 0 to 100, empties the table when the new time is more than
 * 129600 from the newest stored time, trims old rows once there are more than 1000, and then
 * inserts. getLevelsForHours compares time against seconds since the epoch, so stored times must
 * be seconds. All methods share one database handle; count uses it without opening it and relies
 * on add having done so.
 */
package com.dalsalor.kwingbatterywidgettrial.levelhistory;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class LevelHistoryStore {
	private LevelHistoryOpenHelper mTimeLevelOpenHelper;
	private SQLiteDatabase mDatabaseTimeLevelDb;

	public LevelHistoryStore(Context context) {
		mTimeLevelOpenHelper = new LevelHistoryOpenHelper(this,context);
		
	}
	public ArrayList getLevelsForHours(int hoursCount)
	{
		mDatabaseTimeLevelDb=mTimeLevelOpenHelper.getReadableDatabase();
		 ArrayList returningList=new ArrayList();	
		 
		

	     String[] from={"level","time"};
	     
	    long timestamp=System.currentTimeMillis()/1000;
	     
	    
	     // For example, hoursCount 6 keeps rows whose time is later than now minus 21600 seconds.
	     long limit_timestamp=timestamp-hoursCount*3600;
	     
	     String[] selectionArgs={String.valueOf(limit_timestamp)};
	     
	     Cursor cursor=  mDatabaseTimeLevelDb.query("LvTimeDB", from, "time>?", selectionArgs, null, null, "id DESC");
	    
	    
	     
	     if (cursor.getCount() != 0)
		  {	
			
				// The query returns newest first, so walking backwards from the last row builds
				// the list oldest first.
				cursor.moveToLast();
			
			 
				for (int i=0;i<cursor.getCount();i++)
				{	
					LevelRecord preListItem=new LevelRecord(cursor.getInt(0), cursor.getLong(1));
					
			      returningList.add(preListItem);
				  
				  
				  cursor.moveToPrevious();
				}
		  }
	     
	     cursor.close();
	     return returningList;
	}
	
	public void close() {
		if (mDatabaseTimeLevelDb != null) {
			mDatabaseTimeLevelDb.close();
		}
		if (mTimeLevelOpenHelper != null) {
			mTimeLevelOpenHelper.close();
		}
	}
	public void add(LevelRecord record)
	{
		mDatabaseTimeLevelDb=mTimeLevelOpenHelper.getWritableDatabase();
		
		if(record.level>100||record.level<0)return;
		 
		
		// The limit "0,1" fetches only the newest row's time.
		Cursor deleter=mDatabaseTimeLevelDb.query("LvTimeDB", new String[]{"time"}, null, null, null, null, "id DESC", "0,1");
		if(deleter.getCount()!=0)
		{
			
			deleter.moveToFirst();
			
			long lastParamTime=deleter.getLong(0);
			
			// The difference is taken in both directions, so a time far earlier than the newest
			// row also empties the table.
			if(Math.abs(record.time-lastParamTime)>129600) //36 часов
			{
				clear();
			}
		}
		deleter.close();
		int count=count();
		if(count>1000)
		{
			// Fetches the 150 newest ids; the last of them is the lowest id kept, and every lower
			// id is deleted, leaving 150 rows before the insert.
			deleter=mDatabaseTimeLevelDb.query("LvTimeDB", new String[]{"id"}, null, null, null, null, "id DESC", "0,150");
			deleter.moveToLast();
			String[] args={String.valueOf(deleter.getInt(0))};
			deleter.close();	
			mDatabaseTimeLevelDb.delete("LvTimeDB", "id<?", args);
		}
		
		insert(record);
		
		
	}
	public int count(){
		Cursor count=mDatabaseTimeLevelDb.rawQuery("SELECT COUNT(id) FROM LvTimeDB", null);
		int toReturn=0;
		if(count.getCount()!=0)
		{
			count.moveToFirst();
			toReturn=count.getInt(0);
		}
		
		count.close();
		return toReturn;
	}
	
	public long insert(LevelRecord record)
	{
		mDatabaseTimeLevelDb=mTimeLevelOpenHelper.getWritableDatabase();
		
		
		ContentValues values=new ContentValues();
		values.put("level", record.level);
		values.put("time", record.time);
		
		return mDatabaseTimeLevelDb.insert("LvTimeDB", null, values);
		
	}
	public void clear()
	{
		mDatabaseTimeLevelDb=mTimeLevelOpenHelper.getWritableDatabase();
		mDatabaseTimeLevelDb.delete("LvTimeDB",null,null);
	}
	

}
