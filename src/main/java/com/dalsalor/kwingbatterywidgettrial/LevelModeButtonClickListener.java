/*
 * Delegates a tap to showActivateLevelDialog on the fragment. Nothing is read or stored here, and
 * the picker's result is handled by whatever the dialog attaches.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.view.View;

/**
 * Opens the activate-at-level picker; attached only when the feature switches are unlocked.
 */
class LevelModeButtonClickListener implements View.OnClickListener {

	final SaverSettingsFragment outer;

	LevelModeButtonClickListener(SaverSettingsFragment outer) {
		this.outer = outer;
	}

	public void onClick(View v) {
		outer.showActivateLevelDialog();
	}

}
