/*
 * Holds one battery level reading and its time; id stays -1 because the constructor and setTime
 * never set it.
 */
package com.dalsalor.kwingbatterywidgettrial.levelhistory;

public class LevelRecord {
	
	public int id=-1;
	public int level = -1;
	public long time = -1;
	
	public LevelRecord(int level,long time)
	{
		this.level=level;
		
		this.time=time;
	}
	public void setTime(long time)
	{
		this.time=time;
	}
}
