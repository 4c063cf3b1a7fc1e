/*
 * Shows a title-less pager of release-note pages with a circle indicator. The adapter gets this
 * activity and its support fragment manager. The indicator is bound only after the adapter is set,
 * which the indicator library requires because it reads the pager's adapter when binding.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.dalsalor.glowingbatterywidgettrial.R;
import com.viewpagerindicator.CirclePageIndicator;

public class ReleaseNote extends FragmentActivity {
	
	Context context;
	
	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.releasenote_layout);
		
		context = this;
		ViewPager releaseNotePager = (ViewPager) findViewById(R.id.Pager);
		ReleaseNotePagerAdapter adapter =
				new ReleaseNotePagerAdapter(this, getSupportFragmentManager());
		releaseNotePager.setAdapter(adapter);
		
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.Indicator);
		indicator.setViewPager(releaseNotePager);
	}
}
