/*
 * Saves the state of the status-bar-icon switch, flips the owning fragment's flag, then starts
 * BatteryMonService with an icon extra.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

class WidgetStatusBarListener implements CompoundButton.OnCheckedChangeListener {
	
	final BatteryStatusFragment owner;
	
	private final Context context;
	private final SharedPreferences.Editor editor;
	
	WidgetStatusBarListener (final BatteryStatusFragment owner, final Context context,
			final SharedPreferences.Editor editor) {
		this.owner = owner;
		 this.context =  context;
		 this.editor = editor;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
		
		Intent statusBarIconIntent = new Intent();
		statusBarIconIntent.setClass(context, BatteryMonService.class);
		
		if (isChecked) {
			editor.putBoolean("status_bar_icon", true);
		} else {
			editor.putBoolean("status_bar_icon", false);
		}
		
		// The extra is true whether the switch turned on or off; the saved preference, committed
		// before the start, holds the new state.
		statusBarIconIntent.putExtra("status_bar_icon", true);
		editor.commit();
		// The flag is flipped rather than copied from isChecked, so it matches the switch only if
		// the two agreed beforehand.
		owner.statusBarIcon = owner.statusBarIcon ? false : true;
		context.startService(statusBarIconIntent);
	}
}
