/*
 * Handles the about dialog's positive button by starting the About activity through the fragment
 * reached via the parent listener. The stored context only serves to build the explicit intent.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

class AboutDialogOkListener implements DialogInterface.OnClickListener {

	final AboutDialogClickListener parent;
	
	private final Context context;
	
	AboutDialogOkListener (final AboutDialogClickListener parent, final Context context) {
		this.parent = parent;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(context, About.class);
		parent.owner.startActivity(intent);
	}
}
