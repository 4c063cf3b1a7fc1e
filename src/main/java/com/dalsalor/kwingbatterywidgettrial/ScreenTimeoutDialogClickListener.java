/*
 * Handles taps on the screen-timeout row by opening the fragment's 15/30/60-second picker dialog.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.view.View;

class ScreenTimeoutDialogClickListener implements View.OnClickListener {

	final SaverSettingsFragment outer;

	ScreenTimeoutDialogClickListener(SaverSettingsFragment outer) {
		this.outer = outer;
	}

	public void onClick(View v) {
		outer.showScreenTimeoutDialog();
	}

}
