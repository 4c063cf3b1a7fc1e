/*
 * Delegates a tap to showNetUpdateFreqDialog on the fragment. Nothing is read or stored here; the
 * period is stored by the dialog's own listener.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.view.View;

/**
 * Opens the network reconnecting period picker; attached only when the feature switches are unlocked.
 */
class NetUpdateFreqButtonClickListener implements View.OnClickListener {

	final SaverSettingsFragment outer;

	NetUpdateFreqButtonClickListener(SaverSettingsFragment outer) {
		this.outer = outer;
	}

	public void onClick(View v) {
		outer.showNetUpdateFreqDialog();
	}

}
