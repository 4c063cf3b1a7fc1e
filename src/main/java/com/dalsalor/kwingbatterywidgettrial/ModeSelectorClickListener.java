/*
 * Keeps the three mode headers and their panels so that one tap leaves exactly one header
 * highlighted and one panel visible. The constructor takes every view because select must reset
 * all of them before it sets one pair. Subclasses change only which pair onClick passes.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalsalor.glowingbatterywidgettrial.R;

/**
 * Normal header: highlights it and shows the normal panel. Nothing is stored. The extreme and
 * expert headers' listeners select their own header and panel the same way.
 */
class ModeSelectorClickListener implements View.OnClickListener {

	final SaverSettingsFragment outer;

	/**
	 * These are the headers for normal, extreme and expert, in that order.
	 */
	final LinearLayout normalLL, extremeLL, expertLL;
	final RelativeLayout normalSettingRL, extremeSettingRL;
	final LinearLayout expertSettingLL;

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
		select(normalLL, normalSettingRL);
	}

	/** Highlights only the given header and shows only the given panel. */
	final void select(LinearLayout header, View panel) {
		// Clearing all three first stops an earlier highlight from staying on when another header
		// is chosen.
		normalLL.setBackgroundDrawable(null);
		extremeLL.setBackgroundDrawable(null);
		expertLL.setBackgroundDrawable(null);
		header.setBackgroundResource(R.drawable.switch_thumb_activated_holo_dark);
		// GONE rather than INVISIBLE, so hidden panels take no layout space.
		normalSettingRL.setVisibility(View.GONE);
		extremeSettingRL.setVisibility(View.GONE);
		expertSettingLL.setVisibility(View.GONE);
		// The panel is typed as View because the normal and extreme panels are RelativeLayouts and
		// the expert panel is a LinearLayout.
		panel.setVisibility(View.VISIBLE);
	}
}
