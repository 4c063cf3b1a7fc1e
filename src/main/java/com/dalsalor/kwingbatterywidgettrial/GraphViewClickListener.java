/*
 * Starts a view activity for a fixed web address through the About activity on each tap. The
 * listener keeps no state besides that activity.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class GraphViewClickListener implements View.OnClickListener {
	
	final About about;
	
	GraphViewClickListener (final About about) {
		this.about = about;
	}
	
	@Override
	public void onClick(View v) {
		// Placeholder address: the real link is not known.
		about.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.com/graph-view")));
	}
}
