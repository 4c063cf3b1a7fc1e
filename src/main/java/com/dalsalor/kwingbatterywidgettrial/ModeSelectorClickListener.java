package com.dalsalor.kwingbatterywidgettrial;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalsalor.glowingbatterywidgettrial.R;

/**
 * Normal header: highlights it and shows the normal panel. Nothing is stored.
 */
class ModeSelectorClickListener implements View.OnClickListener {

	final SaverSettingsFragment outer;

	private final LinearLayout normalLL, extremeLL, expertLL;
	private final RelativeLayout normalSettingRL, extremeSettingRL;
	private final LinearLayout expertSettingLL;

	ModeSelectorClickListener(SaverSettingsFragment outer, LinearLayout normalLL,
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
		normalLL.setBackgroundResource(R.drawable.switch_thumb_activated_holo_dark);
		extremeLL.setBackgroundDrawable(null);
		expertLL.setBackgroundDrawable(null);
		normalSettingRL.setVisibility(View.VISIBLE);
		extremeSettingRL.setVisibility(View.GONE);
		expertSettingLL.setVisibility(View.GONE);
	}
}
