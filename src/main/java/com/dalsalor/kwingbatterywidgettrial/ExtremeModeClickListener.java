/*
 * Reuses ModeSelectorClickListener's views and select. It passes the extreme header and the
 * extreme panel, so a tap leaves only that header highlighted and only that panel visible.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Extreme header: highlights it and shows the extreme panel. Nothing is stored.
 */
class ExtremeModeClickListener extends ModeSelectorClickListener {

	/**
	 * The view arguments go straight to the parent in the same order as the parent's constructor
	 * expects.
	 */
	ExtremeModeClickListener(SaverSettingsFragment outer, LinearLayout normalLL,
			LinearLayout extremeLL, LinearLayout expertLL,
			RelativeLayout normalSettingRL, RelativeLayout extremeSettingRL,
			LinearLayout expertSettingLL) {
		super(outer, normalLL, extremeLL, expertLL, normalSettingRL, extremeSettingRL,
				expertSettingLL);
	}

	@Override
	public void onClick(View v) {
		select(extremeLL, extremeSettingRL);
	}
}
