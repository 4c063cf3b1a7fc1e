/*
 * Shows a title-less screen whose window brightness is set from an intent extra, then hands itself
 * to a background thread that is started right away.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.dalsalor.glowingbatterywidgettrial.R;

public class BrightnessAct extends Activity {
	
	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.brightness_act_layout);
		
		Intent startIntent = getIntent();
		int activeBrightness = startIntent.getIntExtra(
				SaverSettingsFragment.activeBrightnessKey, 50);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The extra is on a 0–255 scale while screenBrightness takes 0–1, so the default 50 gives
		// about 0.196.
		lp.screenBrightness = activeBrightness / 255.0f;
		getWindow().setAttributes(lp);
		BrightnessFinishThread bfThread = new BrightnessFinishThread(this);
		bfThread.start();
	}
}
