/*
 * Reuses ModeSelectorClickListener's views and its select method. It passes the expert header and
 * the expert panel, so a tap clears the other two highlights and hides the normal and extreme
 * panels.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Expert header: highlights it and shows the expert panel. Nothing is stored.
 */
class ExpertModeClickListener extends ModeSelectorClickListener {

	/**
	 * The views are passed through unchanged; this class adds no fields of its own.
	 */
	ExpertModeClickListener(SaverSettingsFragment outer, LinearLayout normalLL,
			LinearLayout extremeLL, LinearLayout expertLL,
			RelativeLayout normalSettingRL, RelativeLayout extremeSettingRL,
			LinearLayout expertSettingLL) {
		super(outer, normalLL, extremeLL, expertLL, normalSettingRL, extremeSettingRL,
				expertSettingLL);
	}

	@Override
	public void onClick(View v) {
		select(expertLL, expertSettingLL);
	}
}
