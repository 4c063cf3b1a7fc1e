/*
 * Stores the picked brightness index on the fragment and saves every setting with saveSettings.
 * Only then does it start BatteryMonService and close the dialog.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Brightness picker: the checked index (0..5) is the stored brightness level.
 */
class BrightnessChoiceListener implements DialogInterface.OnClickListener {

	final SaverSettingsFragment outer;

	BrightnessChoiceListener(SaverSettingsFragment outer) {
		this.outer = outer;
	}

	public void onClick(DialogInterface dialog, int which) {
		// There is no mapping: index 0 stores level 0 and index 5 stores level 5.
		outer.brightnessLevel = which;
		outer.saveSettings();
		Intent batMonIntent = new Intent();
		batMonIntent.setClass(outer.context, BatteryMonService.class);
		outer.context.startService(batMonIntent);
		dialog.dismiss();
	}
}
