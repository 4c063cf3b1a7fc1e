/*
 * Opens an app chooser for a mailto view intent when its view is clicked. The subject embeds the
 * version string read from the About activity's resources, and that same activity starts the
 * chooser.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dalsalor.glowingbatterywidgettrial.R;

class FeedbackClickListener implements View.OnClickListener {
	
	final About about;
	
	FeedbackClickListener (final About about) {
		this.about = about;
	}
	
	@Override
	public void onClick(View v) {
		Intent emailIntent = new Intent(Intent.ACTION_VIEW);
		emailIntent.setData(Uri.parse("mailto:?subject=Glowing Battery Saver Lite "
				+ about.getString(R.string.version_number) +" Feedback&body=&to=support@feedback.example"));
		about.startActivity(Intent.createChooser(emailIntent, "Send feedback email"));	
	} 
}
