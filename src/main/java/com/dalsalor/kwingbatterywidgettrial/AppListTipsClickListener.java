/*
 * Handles taps on the app list header by starting the UserTips activity with the app-list-tips
 * action, using the context that MainStatusFragment stores in onActivityCreated.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.content.Intent;
import android.view.View;

class AppListTipsClickListener implements View.OnClickListener {
	final MainStatusFragment fragment;

	AppListTipsClickListener(MainStatusFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Intent dialogShow = new Intent(fragment.context, UserTips.class);
		dialogShow.setAction(MainStatusFragment.APP_LIST_TIPS_ACTION);
		fragment.context.startActivity(dialogShow);
	}	
}
