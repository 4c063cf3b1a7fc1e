/*
 * Drives the extreme mode switch. Checking writes the preset into the fragment's fields, arms the
 * network alarm, saves with saveSettings and starts BatteryMonService. Unchecking cancels the
 * alarm if network updates were on, clears the mode and feature flags, and does the same save and
 * start. On uncheck, brightness, timeout, period and activate level keep their values.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.content.Intent;
import android.widget.CompoundButton;

/**
 * Checking applies a fixed extreme-mode preset: every feature is switched off or saved, networks
 * reconnect less often, and the mode starts at a higher level. Unchecking clears the feature
 * flags, but only while normalMode is false.
 */
class ExtremeModeToggleListener implements CompoundButton.OnCheckedChangeListener {

	final SaverSettingsFragment outer;

	ExtremeModeToggleListener(SaverSettingsFragment outer) {
		this.outer = outer;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Set while saveSettings syncs the switches; acting here would write settings again from
		// inside saveSettings.
		if (outer.suppressListeners) {
			return;
		}
		if (isChecked) {
			// Clearing normalMode here means a later uncheck passes the guard below.
			outer.normalMode = false;
			outer.extremeMode = true;
			outer.expertMode = false;
			outer.disableWifi = true;
			outer.disableMobileData = true;
			outer.disableBluetooth = true;
			outer.disableVibrate = true;
			outer.disableBrightness = true;
			outer.disableScreenTimeout = true;
			outer.networkUpdate = true;
			outer.disableLevel = true;
			outer.activeModeScreenOff = true;
			// This is index 3 of the network period picker.
			outer.netUpdateFreq = 3;
			// This is index 0 of the brightness picker.
			outer.brightnessLevel = 0;
			// 15000 ms matches the timeout picker's first choice, 15 seconds.
			outer.screenTimeoutMillis = 15000;
			// 20 is the value the activate-level picker stores for index 1, because (1 + 1) * 10 =
			// 20.
			outer.setActivateLevel(20);
			// Started after the period is set; an alarm already running is replaced with the
			// four-hour period.
			outer.startAlarm();
			outer.saveSettings();
			Intent batMonIntent = new Intent();
			batMonIntent.setClass(outer.context, BatteryMonService.class);
			outer.context.startService(batMonIntent);
		} else {
			// While normalMode is set, unchecking leaves every field and stored value as it was.
			if (!outer.normalMode) {
				// This check runs before networkUpdate is reset to false below. If it ran after
				// the reset, the alarm would never be cancelled.
				if (outer.networkUpdate) {
					outer.cancelAlarm();
				}
				outer.extremeMode = false;
				outer.expertMode = false;
				outer.disableWifi = false;
				outer.disableMobileData = false;
				outer.disableBluetooth = false;
				outer.disableVibrate = false;
				outer.disableBrightness = false;
				outer.disableScreenTimeout = false;
				outer.networkUpdate = false;
				outer.disableLevel = false;
				outer.activeModeScreenOff = false;
				// The service is started only after saveSettings has committed.
				outer.saveSettings();
				Intent batMonIntent = new Intent();
				batMonIntent.setClass(outer.context, BatteryMonService.class);
				outer.context.startService(batMonIntent);
			}
		}
	}

}
