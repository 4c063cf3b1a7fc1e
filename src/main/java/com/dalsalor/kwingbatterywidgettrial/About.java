/*
 * Shows the About screen and wires three of its text views to click listeners. Each listener is
 * built with this activity, so it can start further screens or intents from it.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dalsalor.glowingbatterywidgettrial.R;

public class About extends Activity {
	
	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		
		TextView feedbackTV = (TextView) findViewById(R.id.feedback_textview);
		feedbackTV.setOnClickListener(new FeedbackClickListener(this));
		
		TextView switchOpenTV = (TextView) findViewById(R.id.SwitchOpenTV);
		switchOpenTV.setOnClickListener(new SwitchOpenClickListener(this));
		
		TextView graphTV = (TextView) findViewById(R.id.GraphViewTV);
		graphTV.setOnClickListener(new GraphViewClickListener(this));
	}
}
