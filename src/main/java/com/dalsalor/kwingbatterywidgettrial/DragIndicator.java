/*
 * Shows a title-less screen that closes when its layout is clicked. On each resume it checks a
 * shared preferences flag and shows the release note only while that flag is false.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import com.dalsalor.glowingbatterywidgettrial.R;

public class DragIndicator extends Activity {
	
	Context context;
	
	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.drag_indicator_layout);
		
		// Kept so onResume can build the tips intent with this activity as its context.
		context = this;
		LinearLayout dragCloseLinear = (LinearLayout) findViewById(R.id.DragIndicatorLinear);
		dragCloseLinear.setOnClickListener(new DragCloseClickListener(this));
	}
	
	@Override
	public void onResume () {
		super.onResume();
		
		SharedPreferences prefs = getApplicationContext().getSharedPreferences(
				"com.dalsalor.kwingbatterywidget", Context.MODE_PRIVATE);
		boolean releaseNoteRead = prefs.getBoolean("release_note_read", false);
		
		// The flag is set and committed before the tips screen starts, so later resumes skip it.
		// The two page-note keys are cleared so StatusShow reads them as unread again.
		if (!releaseNoteRead) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("release_note_read", true);
			editor.remove(StatusShow.frag0NoteKey);
			editor.remove(StatusShow.frag2NoteKey);
			editor.commit();
			
			Intent intent = new Intent();
			intent = intent.setClass(context, UserTips.class);
			intent.setAction("release_note");
			startActivity(intent);
		}	
	}
}
