/*
 * Opens a cancelable two-button dialog when its view is clicked. The positive button leads to the
 * About screen and the negative one to a more-apps action, and both listeners get this object as
 * their parent.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.dalsalor.glowingbatterywidgettrial.R;

class AboutDialogClickListener implements View.OnClickListener {

	final BatteryStatusFragment owner;
	
	private final Context context;
	
	AboutDialogClickListener (final BatteryStatusFragment owner, final Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(context)
				.setCancelable(true)
				.setPositiveButton(R.string.about, new AboutDialogOkListener(this, context))
				.setNegativeButton(R.string.more_apps, new MoreAppsClickListener(this)).show();
	}
}
