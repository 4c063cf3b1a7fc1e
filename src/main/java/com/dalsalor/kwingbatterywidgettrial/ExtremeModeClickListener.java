package com.dalsalor.kwingbatterywidgettrial;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalsalor.glowingbatterywidgettrial.R;

/**
 * Extreme header: highlights it and shows the extreme panel. Nothing is stored.
 */
class ExtremeModeClickListener implements View.OnClickListener {

	final SaverSettingsFragment outer;

	private final LinearLayout normalLL, extremeLL, expertLL;
	private final RelativeLayout normalSettingRL, extremeSettingRL;
	private final LinearLayout expertSettingLL;

	ExtremeModeClickListener(SaverSettingsFragment outer, LinearLayout normalLL,
			LinearLayout extremeLL, LinearLayout expertLL,
			RelativeLayout normalSettingRL, RelativeLayout extremeSettingRL,
			LinearLayout expertSettingLL) {
		this.outer = outer;
		this.normalLL = normalLL;
		this.extremeLL = extremeLL;
		this.expertLL = expertLL;
		this.normalSettingRL = normalSettingRL;
		this.extremeSettingRL = extremeSettingRL;
		this.expertSettingLL = expertSettingLL;
	}

	public void onClick(View v) {
		normalLL.setBackgroundDrawable(null);
		extremeLL.setBackgroundResource(R.drawable.switch_thumb_activated_holo_dark);
		expertLL.setBackgroundDrawable(null);
		normalSettingRL.setVisibility(View.GONE);
		extremeSettingRL.setVisibility(View.VISIBLE);
		expertSettingLL.setVisibility(View.GONE);
	}
}
