/*
 * Handles the network update switch. It updates networkUpdate, then starts or cancels the
 * reconnect alarm to match. It sets expert mode, commits both flags and starts BatteryMonService.
 * While saveSettings is syncing the switches, none of this happens.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

/**
 * Stores just the network update choice through the editor shared from onActivityCreated, starts
 * or cancels the reconnect alarm, then starts BatteryMonService.
 */
class NetUpdateFreqToggleListener implements CompoundButton.OnCheckedChangeListener {

	final SaverSettingsFragment outer;

	/**
	 * Shared with the other toggle listeners, so its commit also writes their pending puts.
	 */
	private final SharedPreferences.Editor editor;

	NetUpdateFreqToggleListener(SaverSettingsFragment outer,
			SharedPreferences.Editor editor) {
		this.outer = outer;
		this.editor = editor;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Skipped while saveSettings is syncing this switch.
		if (outer.suppressListeners) {
			return;
		}
		// The periodic network reconnect alarm runs only while network updates are on.
		if (isChecked) {
			// The field is set before startAlarm is called, so the fragment state already shows
			// updates on when the alarm is armed.
			outer.networkUpdate = true;
			outer.startAlarm();
		} else {
			// Cancelling runs on every uncheck, even when no alarm was started.
			outer.networkUpdate = false;
			outer.cancelAlarm();
		}
		// As with the other feature switches, a manual change here puts the page in expert mode.
		outer.expertMode = true;
		editor.putBoolean(SaverSettingsFragment.expertModeKey, true);
		editor.putBoolean(SaverSettingsFragment.networkUpdateKey,
				outer.networkUpdate);
		// Committed synchronously before the service is started.
		editor.commit();
		Intent batMonIntent = new Intent();
		batMonIntent.setClass(this.outer.context, BatteryMonService.class);
		this.outer.context.startService(batMonIntent);
	}
}
