/*
 * Builds a store search link from the running app's package name. It starts the link through the
 * fragment that owns the About dialog listener.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store's page of the publisher's apps; the publisher is the second part of the package
 * name.
 */
class MoreAppsClickListener implements DialogInterface.OnClickListener {

	final AboutDialogClickListener parent;
	
	MoreAppsClickListener (final AboutDialogClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dot is escaped because split takes a regular expression. Example: com.dalsalor.x
		// splits into com, dalsalor and x, giving dalsalor. A package without a dot throws here,
		// before the try is reached.
		String publisher = parent.owner.getActivity().getPackageName().split("\\.")[1];
		// Without a store app nothing opens.
		try {
			parent.owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + publisher)));
		} catch (ActivityNotFoundException e) {
		}
	}
}
