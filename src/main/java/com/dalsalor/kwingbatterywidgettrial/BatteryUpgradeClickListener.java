/*
 * Routes taps on the upgrade view to the BatteryStatusFragment that created this listener. The
 * listener keeps no state besides that owner.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.view.View;

class BatteryUpgradeClickListener implements View.OnClickListener {
	
	final BatteryStatusFragment owner;
	
	BatteryUpgradeClickListener (final BatteryStatusFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		    
		// This click shows the buy dialog.
		owner.showBuyDialog();
	}
}
