/*
 * Reacts to the Wi-Fi switch. It mirrors the checked state into disableWifi, sets expert mode in
 * memory and in preferences, and commits both keys. It then starts BatteryMonService, unless
 * saveSettings is the one changing the switch.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

/**
 * Stores just the Wi-Fi choice through the editor shared from onActivityCreated, then starts
 * BatteryMonService.
 */
class DisableWifiToggleListener implements CompoundButton.OnCheckedChangeListener {

	final SaverSettingsFragment outer;

	/**
	 * Shared rather than owned, so one commit can carry other listeners' pending puts too.
	 */
	private final SharedPreferences.Editor editor;

	DisableWifiToggleListener(SaverSettingsFragment outer,
			SharedPreferences.Editor editor) {
		this.outer = outer;
		this.editor = editor;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Skipped while saveSettings is syncing this switch.
		if (outer.suppressListeners) {
			return;
		}
		// Both branches assign the field, so a repeated event with the same state rewrites the
		// same value.
		if (isChecked) {
			outer.disableWifi = true;
		} else {
			outer.disableWifi = false;
		}
		// Touching any single feature switch moves the page into expert mode.
		outer.expertMode = true;
		editor.putBoolean(SaverSettingsFragment.expertModeKey, true);
		editor.putBoolean(SaverSettingsFragment.disableWifiKey,
				outer.disableWifi);
		// Committed synchronously before the service is started.
		editor.commit();
		Intent batMonIntent = new Intent();
		batMonIntent.setClass(this.outer.context, BatteryMonService.class);
		this.outer.context.startService(batMonIntent);
	}
}
