/*
 * Stores the picked period index and restarts the alarm only while network updates are on. It then
 * saves settings, starts BatteryMonService and closes the dialog.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Network reconnecting period picker: the checked index (0..4) is stored; a running alarm is
 * re-armed with the new period.
 */
class NetUpdateFreqChoiceListener implements DialogInterface.OnClickListener {

	final SaverSettingsFragment outer;

	NetUpdateFreqChoiceListener(SaverSettingsFragment outer) {
		this.outer = outer;
	}

	public void onClick(DialogInterface dialog, int which) {
		outer.netUpdateFreq = which;
		// startAlarm runs after the index is stored, so it sees the new period. With updates off,
		// no alarm is started; the index is only saved.
		if (outer.networkUpdate) {
			outer.startAlarm();
		}
		outer.saveSettings();
		Intent batMonIntent = new Intent();
		batMonIntent.setClass(outer.context, BatteryMonService.class);
		outer.context.startService(batMonIntent);
		dialog.dismiss();
	}
}
