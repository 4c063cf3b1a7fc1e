/*
 * Shows the long full-version-only toast when the locked level mode switch is tapped. The switch,
 * the fields and the preferences are left unchanged.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.view.View;
import android.widget.Toast;

import com.dalsalor.glowingbatterywidgettrial.R;

/**
 * Click handler for the uncheckable level mode switch when the test flag is off; it only shows a
 * toast.
 */
class LevelModeLockedClickListener implements View.OnClickListener {

	final SaverSettingsFragment outer;

	LevelModeLockedClickListener(SaverSettingsFragment outer) {
		this.outer = outer;
	}

	public void onClick(View v) {
		// The toast is built from the fragment's context field, so that field must be set before a
		// tap.
		Toast.makeText(this.outer.context, R.string.only_available_in_full_version,
				Toast.LENGTH_LONG).show();
	}
}
