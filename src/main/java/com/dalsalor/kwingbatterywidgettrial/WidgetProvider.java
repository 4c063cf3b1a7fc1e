package com.dalsalor.kwingbatterywidgettrial;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class WidgetProvider extends AppWidgetProvider {
	
	@Override
	public void onDeleted (final Context context, final int[] appWidgetIds) {
		
		SharedPreferences.Editor editor =
	              context.getSharedPreferences("com.dalsalor.kwingbatterywidget",
	              Context.MODE_PRIVATE).edit();
		editor.remove("inner_c_type" + appWidgetIds[0]);
		editor.remove("outside_c_type" + appWidgetIds[0]);
		editor.remove("outside_c_color" + appWidgetIds[0]); 
		editor.remove("inner_dispay_type" + appWidgetIds[0]);   
		editor.remove("widget_size" + appWidgetIds[0]);
		editor.remove("center_text_bg" + appWidgetIds[0]);
		editor.remove("center_text_display" + appWidgetIds[0]);
		editor.remove("full_charge_alarm" + appWidgetIds[0]);
	    editor.commit();
	}

	@Override
	public void onReceive (Context context, Intent intent) {
		super.onReceive(context, intent);
	}
	
	@Override
	public void onUpdate (Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		int N = appWidgetIds.length;
		SharedPreferences prefs =
				context.getSharedPreferences("com.dalsalor.kwingbatterywidget", Context.MODE_PRIVATE);
		// The service is started only when at least one widget id is passed.
		if ( N != 0) {
			Intent updateWidget = new Intent();
			updateWidget.setClass(context, BatteryMonService.class);
			context.startService(updateWidget);
		}
	}	
}
