/*
 * Lets the user pick a style for one of two widget circles, chosen by an intent extra, and
 * previews outer-circle colors live. setupViews fills the spinners for the chosen type and hides
 * the setting row that type does not use. For the outer type, the seek bar drives
 * onProgressChanged, which recolors a freshly decoded preview bitmap. The hue field changes only
 * when a touch ends.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.dalsalor.glowingbatterywidgettrial.R;

public class SubStyleSetting extends Activity implements SeekBar.OnSeekBarChangeListener  {
	
	/**
	 * Hue in degrees, derived as progress * 360 / 100; it keeps 215 until a drag on the seek bar
	 * ends.
	 */
	int outsideColorHue = 215;
	/**
	 * Width of the preview drawable, read once in setupViews and passed to every recolor call.
	 */
	private int previewWidth;
	
	/**
	 * Extra value 0 selects the inner-circle setup and 1 the outer-circle setup; any other value
	 * leaves both spinners without adapters.
	 */
	int styleType;
	
	Spinner styleSpinner;
	Spinner displaySpinner;
	
	/**
	 * Created at field initialisation with this activity and attached to the buttons at the end of
	 * setupViews.
	 */
	private View.OnClickListener okClickListener = new SubStyleOkListener(this);
	private View.OnClickListener cancelClickListener = new SubStyleCancelListener(this);
	
	private void setupViews () {
		
		Button saveBtn = (Button) findViewById(R.id.okBtn);
		Button cancelBtn = (Button) findViewById(R.id.cancelBtn);
		
		styleSpinner = (Spinner) findViewById(R.id.styleSpinner);
		displaySpinner = (Spinner) findViewById(R.id.displaySpinner);
		
		// This decode only measures the width; each preview update decodes the resource again.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.power_circle_preview);
	    previewWidth = bmp.getWidth();
		
		Intent startIntent = getIntent();
		styleType = startIntent.getIntExtra(
				"com.dalsalor.kwingbatterywidget.SubStyleSetting.styleType", 0);
		
		// 0: inner circle style, 1: outside circle style
		switch (styleType) {
			case 0: {
				ArrayAdapter<CharSequence> styleAdapter = ArrayAdapter.createFromResource(this,
				            R.array.inner_style_array, android.R.layout.simple_spinner_item);
				ArrayAdapter<CharSequence> displayAdapter = ArrayAdapter.createFromResource(this,
			            R.array.inner_display_array, android.R.layout.simple_spinner_item);
				styleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				displayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				styleSpinner.setAdapter(styleAdapter);
				displaySpinner.setAdapter(displayAdapter);
				
				// The inner style has no color choice, so its color row is hidden.
				LinearLayout colorTunnerLinear = (LinearLayout) findViewById(R.id.colorTunnerLinear);
				colorTunnerLinear.setVisibility(View.GONE);
				break;
			}
			case 1: {
				// The outer style uses only the style spinner, so the display row is hidden.
				LinearLayout displaySettingLinear = (LinearLayout) findViewById(R.id.displaySettingLinear);
				displaySettingLinear.setVisibility(View.GONE);
				ArrayAdapter<CharSequence> styleAdapter = ArrayAdapter.createFromResource(this,
			            R.array.outside_style_array, android.R.layout.simple_spinner_item);
				styleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				styleSpinner.setAdapter(styleAdapter);
				SeekBar colorSeekBar = (SeekBar) findViewById(R.id.colorSeekBar);
				// The listener is set before setProgress so the change from 0 to 60 draws the
				// first preview.
				colorSeekBar.setOnSeekBarChangeListener(this);
				// Progress 60 maps to 216 degrees. outsideColorHue is unchanged because no
				// touch has ended.
				colorSeekBar.setProgress(60);
				break;
			}
			default:
				break;
		}
		
		saveBtn.setOnClickListener(okClickListener);
		cancelBtn.setOnClickListener(cancelClickListener);
	}
	
	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.substyle_configure_layout);
		
		setupViews();
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		ImageView preview = (ImageView) findViewById(R.id.previewImageView);
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.power_circle_preview);
		// Integer math maps progress to degrees; for example, 50 gives 50 * 360 / 100 = 180.
		bmp =
			BatteryMonService.recolorBitmap(bmp,
					progress * 360 / 100, previewWidth);
	    preview.setImageBitmap(bmp);
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Uses the same mapping as the preview; for example, progress 25 stores 90.
		outsideColorHue = seekBar.getProgress() * 360 / 100;
	}
}
