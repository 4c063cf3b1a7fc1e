/*
 * Shows the long toast only_available_in_full_version when the locked mobile data switch is
 * tapped. The switch state, the fields and the stored settings stay as they were.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.view.View;
import android.widget.Toast;

import com.dalsalor.glowingbatterywidgettrial.R;

/**
 * Click handler for the uncheckable mobile data switch when the test flag is off; it only shows a
 * toast.
 */
class DisableMobileDataLockedClickListener implements View.OnClickListener {

	final SaverSettingsFragment outer;

	DisableMobileDataLockedClickListener(SaverSettingsFragment outer) {
		this.outer = outer;
	}

	public void onClick(View v) {
		// The text comes from a string resource, so it follows the app's current locale.
		Toast.makeText(this.outer.context, R.string.only_available_in_full_version,
				Toast.LENGTH_LONG).show();
	}
}
