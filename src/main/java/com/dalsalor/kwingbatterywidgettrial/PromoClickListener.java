/*
 * Starts a store view for the full version from the tips activity. It uses the package constant
 * from BuyDialogClickListener, so both links always name the same package.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the promotion: the full version's store page.
 */
class PromoClickListener implements View.OnClickListener {
	final UserTips tips;

	PromoClickListener(UserTips tips) {
		this.tips = tips;
	}

	@Override
	public void onClick(View view) {
		// Without a store app nothing opens.
		try {
			// The tips activity starts the intent, so no fragment has to be attached.
			tips.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + BuyDialogClickListener.FULL_VERSION_PACKAGE)));
		} catch (ActivityNotFoundException e) {
		}
	}
}
