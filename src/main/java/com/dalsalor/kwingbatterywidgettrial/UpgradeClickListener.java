/*
 * Opens the given MainStatusFragment's purchase dialog whenever the promotion view is tapped.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.view.View;

class UpgradeClickListener implements View.OnClickListener {
	final MainStatusFragment fragment;

	UpgradeClickListener(MainStatusFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.showBuyDialog();
	}	
}
