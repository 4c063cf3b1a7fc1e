package com.dalsalor.kwingbatterywidgettrial;

/**
 * Holds a start time and end time; both fields stay mutable after construction.
 */
class TimeWindow {
	
	final BatteryStatusFragment owner;
	
	long startTime;
	long endTime;
	
	public TimeWindow (final BatteryStatusFragment owner,
			final long startTime, final long endTime) {
		this.owner = owner;
		this.startTime = startTime;
		this.endTime = endTime;
	}
}
