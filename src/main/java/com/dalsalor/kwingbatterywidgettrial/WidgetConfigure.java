/*
 * Configuration screen for an app widget. onCreate wires the buttons and three rows to listeners
 * that hold this activity, reads the widget id, and presets a cancelled result, so leaving without
 * saving reports a cancel to the widget host. Sub-style screens report back through
 * onActivityResult, which copies their choices into this activity's fields.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsalor.glowingbatterywidgettrial.R;

public class WidgetConfigure extends Activity {
	
	static String widgetIdKey = "widget_id";
 		
	/**
	 * Style choices that start at 0 and are replaced only by sub-style results.
	 */
	int innerStyleType = 0;
	int innerDisplayType = 0;
	int outsideStyleType = 0;
	/**
	 * Hue starting at 100 here, while a result that lacks the color extra yields 215.
	 */
	int outsideColor = 100;
	
	TextView widgetSizeText;
	
	CheckBox fullChargeCheck;
	CheckBox textDisplayCheck;
	CheckBox textBgCheck;
	
	/**
	 * Index into the four size labels of showWidgetSizeDialog, 0 small to 3 largest; 1 preselects
	 * medium.
	 */
	int widgetSizeIndex = 1;
	
	/**
	 * Stays -1 when the launch intent has no extras; extras without an id give
	 * INVALID_APPWIDGET_ID.
	 */
	int appWidgetId = -1;
	
	/**
	 * Built at field initialisation with this activity and attached to the buttons in setupViews.
	 */
	private View.OnClickListener okClickListener = new WidgetSaveClickListener(this);
	private View.OnClickListener cancelClickListener = new WidgetCancelClickListener(this);
	
	private void setupViews () {
		widgetSizeText = (TextView) findViewById(R.id.lowWidgetSizeTextView);
		fullChargeCheck = (CheckBox) findViewById(R.id.FullChargeCheckBox);
		textDisplayCheck = (CheckBox) findViewById(R.id.TextDisplayCheckBox);
		textBgCheck = (CheckBox) findViewById(R.id.textBGCheckBox);
		
		LinearLayout innerCircleLinear =
				(LinearLayout) findViewById(R.id.InnerCircleLayout);
		LinearLayout powerCircleStyleLinear =
				(LinearLayout) findViewById(R.id.powerCircleStyleLayout);
		LinearLayout widgetSizeLinear =
				(LinearLayout) findViewById(R.id.widgetSizeLinear);
		
		Button okBtn = (Button) findViewById(R.id.OKbtn);
		Button cancelBtn = (Button) findViewById(R.id.Cacelbtn);
		
		okBtn.setOnClickListener(okClickListener);
		cancelBtn.setOnClickListener(cancelClickListener);
		
		innerCircleLinear.setOnClickListener(new InnerStyleClickListener(this));
		powerCircleStyleLinear.setOnClickListener(new OuterStyleClickListener(this));
		widgetSizeLinear.setOnClickListener(new WidgetSizeClickListener(this));
	}
	
	final void showWidgetSizeDialog () {
		CharSequence[] items = {getString(R.string.small), getString(R.string.medium),
				getString(R.string.big), getString(R.string.largest)};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.widget_size));
		// The current index is preselected in the single-choice list.
		builder.setSingleChoiceItems(items, widgetSizeIndex, new SizeDialogClickListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	@Override
	protected void onActivityResult (final int requestCode,
			final int resultCode, final Intent data) {
		// Any non-OK result is ignored, leaving earlier choices in place.
		if (resultCode == RESULT_OK) {
			// 0 carries inner-circle values and 1 outer-circle values; a missing extra counts as
			// inner, and other values change nothing.
			int subSettingType =
					data.getIntExtra("com.dalsalor.kwingbatterywidget.SubStyleSetting.subSettingType", 0);
			// 0: inner circle settings, 1: outside circle settings
			switch (subSettingType) {
				case 0:
					int styleType = data.getIntExtra(
							"com.dalsalor.kwingbatterywidget.SubStyleSetting.innerStyleType", 0);
					int displayType = data.getIntExtra(
							"com.dalsalor.kwingbatterywidget.SubStyleSetting.innerDisplayType", 0);
					innerStyleType = styleType;
					innerDisplayType = displayType;
					break;
				case 1:
					this.outsideStyleType = data.getIntExtra(
							"com.dalsalor.kwingbatterywidget.SubStyleSetting.outsideStyleType", 0);
					this.outsideColor =
							data.getIntExtra("com.dalsalor.kwingbatterywidget.SubStyleSetting.outsideColorInt", 215);
					break;
				default:
					break;
			}
		}
	}
	
	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.widget_configure_layout);
		
		setupViews();
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			appWidgetId = extras.getInt(
					AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}
      
		// The cancelled result carries the widget id, so the host learns which widget was not
		// configured if the screen closes now.
		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		setResult(RESULT_CANCELED, resultValue);
	}
}
