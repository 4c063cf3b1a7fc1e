/*
 * Converts the picked timeout index into milliseconds on the fragment. It then saves settings,
 * starts BatteryMonService and closes the dialog.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Screen timeout picker: index 0, 1 or 2 stores 15, 30 or 60 seconds in milliseconds.
 */
class ScreenTimeoutChoiceListener implements DialogInterface.OnClickListener {

	final SaverSettingsFragment outer;

	ScreenTimeoutChoiceListener(SaverSettingsFragment outer) {
		this.outer = outer;
	}

	public void onClick(DialogInterface dialog, int which) {
		// An index outside 0 to 2 matches no case and keeps the earlier timeout. Saving and the
		// service start still run.
		switch (which) {
		case 0:
			outer.screenTimeoutMillis = 15000;
			break;
		case 1:
			outer.screenTimeoutMillis = 30000;
			break;
		case 2:
			outer.screenTimeoutMillis = 60000;
			break;
		}
		outer.saveSettings();
		Intent batMonIntent = new Intent();
		batMonIntent.setClass(outer.context, BatteryMonService.class);
		outer.context.startService(batMonIntent);
		dialog.dismiss();
	}
}
