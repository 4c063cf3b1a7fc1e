/*
 * Maps a buy dialog's item position to a store link for the full version and starts a view
 * activity through the owning fragment. Any other position only closes the dialog.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

/**
 * Buy dialog items by position: Google store, Amazon store, exit. The stores only open the full
 * version's page; nothing is bought or stored here.
 */
class BuyDialogClickListener implements DialogInterface.OnClickListener {
	
	/** The full version's package: the trial's package without its "trial" suffix. */
	static final String FULL_VERSION_PACKAGE = "com.dalsalor.glowingbatterywidget";
	
	/**
	 * Typed as Fragment so that subclasses such as MainBuyDialogClickListener can pass their own
	 * page.
	 */
	final Fragment owner;
	
	BuyDialogClickListener (final Fragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Without an app for the store's link nothing opens.
		try {
			// The two store positions leave the dialog open. Any other position dismisses it,
			// including the negative dialog button constants.
			if (which == 0) {
				owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + FULL_VERSION_PACKAGE)));
			} else if (which == 1) {
				owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p=" + FULL_VERSION_PACKAGE)));
			} else {
				dialog.dismiss();
			}
		} catch (ActivityNotFoundException e) {
		}
	}
}
