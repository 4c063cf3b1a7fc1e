package com.dalsalor.kwingbatterywidgettrial;

/**
 * Holds a start time and period; both fields stay mutable after construction.
 */
class TimeWindow {
	
	final BatteryStatusFragment owner;
	
	long startTime;
	long period;
	
	public TimeWindow (final BatteryStatusFragment owner,
			final long startTime, final long period) {
		this.owner = owner;
		this.startTime = startTime;
		this.period = period;
	}
}
