/*
 * Closes the tips activity on a tap; nothing is stored or returned to a caller.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.view.View;

class TipsCloseClickListener implements View.OnClickListener {
	final UserTips tips;

	TipsCloseClickListener(UserTips tips) {
		this.tips = tips;
	}

	@Override
	public void onClick(View view) {
		tips.finish();
	}
}
