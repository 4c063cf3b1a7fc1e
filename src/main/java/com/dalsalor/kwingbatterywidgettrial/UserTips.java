/*
 * Shows a title-less tips screen whose text depends on the start intent's action. It shows saver
 * help, an app-list tip, or a release note with its headline and red text hidden and a clickable
 * promo image. Each action is checked in its own if, and any other action keeps the layout's
 * default text. The close button is wired in every case.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalor.glowingbatterywidgettrial.R;

public class UserTips extends Activity {
	
	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_tips_layout);
		
		TextView tipsContent = (TextView) findViewById(R.id.TipsContentTV);
		
		// Calling equals on the constant avoids a null-pointer error when the intent has no
		// action.
		if ( SaverSettingsFragment.saverTipsKey.equals(getIntent().getAction())) {
			tipsContent.setText(R.string.saver_help);
			TextView redTips = (TextView) findViewById(R.id.RedText);
			redTips.setText(R.string.red_tips2);
		}
		
		if ( MainStatusFragment.APP_LIST_TIPS_ACTION.equals(getIntent().getAction())) {
			tipsContent.setText(R.string.helpful_tips_content2);
		}
		
		if ( "release_note".equals(getIntent().getAction())) {
			TextView mainHeadlineTV = (TextView) findViewById(R.id.MainHeadLineTV);
			mainHeadlineTV.setVisibility(View.GONE);
			TextView redText = (TextView) findViewById(R.id.RedText);
			redText.setVisibility(View.GONE);
			tipsContent.setText(R.string.release_note_content);
			
			ImageView promote_iv = (ImageView) findViewById(R.id.promoteIV);
			promote_iv.setImageResource(R.drawable.promot_in_app_logo);
			promote_iv.setOnClickListener(new PromoClickListener(this));
		}
		
		Button closeBtn = (Button) findViewById(R.id.CloseBtn);
		closeBtn.setOnClickListener(new TipsCloseClickListener(this));
	}
}
