/*
 * Overrides toggle, which a click goes through, so that a false checkable flag stops taps from
 * flipping the state.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.content.Context;
import android.widget.Switch;

/**
 * A switch built in code for the settings pages. While not checkable, a tap keeps the checked
 * state and only runs the click listener; setChecked from code still works.
 */
public class SettingSwitch extends Switch {

	/**
	 * Starts as true, so the switch acts like a plain Switch until setCheckable(false) is called.
	 */
	private boolean checkable = true;

	public SettingSwitch(Context context) {
		super(context);
	}

	public void setCheckable(boolean checkable) {
		this.checkable = checkable;
	}

	@Override
	public void toggle() {
		if (checkable) {
			super.toggle();
		}
	}
}
