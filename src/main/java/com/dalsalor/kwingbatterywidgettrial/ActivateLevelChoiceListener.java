/*
 * Turns a picker index into an activate level on the fragment. It then saves all settings and
 * starts BatteryMonService, in that order, before it closes the dialog.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Activate-level picker: index 0..8 stores level 10..90 and updates the label.
 */
class ActivateLevelChoiceListener implements DialogInterface.OnClickListener {

	final SaverSettingsFragment outer;

	ActivateLevelChoiceListener(SaverSettingsFragment outer) {
		this.outer = outer;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Example: index 3 becomes (3 + 1) * 10 = 40. This is set before saveSettings runs, so the
		// save writes the new level.
		outer.setActivateLevel((which + 1) * 10);
		outer.saveSettings();
		Intent batMonIntent = new Intent();
		batMonIntent.setClass(outer.context, BatteryMonService.class);
		outer.context.startService(batMonIntent);
		dialog.dismiss();
	}
}
