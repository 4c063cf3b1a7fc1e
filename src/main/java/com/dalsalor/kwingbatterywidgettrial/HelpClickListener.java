/*
 * Builds an explicit intent for UserTips, sets saverTipsKey as its action, and starts it from the
 * fragment's context. The action is the only data the intent carries.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.content.Intent;
import android.view.View;

/**
 * Opens the saver tips from the help row.
 */
class HelpClickListener implements View.OnClickListener {

	final SaverSettingsFragment outer;

	HelpClickListener(SaverSettingsFragment outer) {
		this.outer = outer;
	}

	public void onClick(View v) {
		Intent intent = new Intent(outer.context, UserTips.class);
		intent.setAction(SaverSettingsFragment.saverTipsKey);
		outer.context.startActivity(intent);
	}

}
