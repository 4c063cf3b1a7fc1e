/*
 * Removes each deleted widget's saved settings and starts BatteryMonService when the widgets are
 * updated.
 */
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
		for (int appWidgetId : appWidgetIds) {
			// Keys are a prefix plus the widget id; for example, widget 7 keeps its size under
			// widget_size7. All eight keys for each id go out in one commit.
			editor.remove("inner_c_type" + appWidgetId);
			editor.remove("outside_c_type" + appWidgetId);
			editor.remove("outside_c_color" + appWidgetId);
			editor.remove("inner_dispay_type" + appWidgetId);
			editor.remove("widget_size" + appWidgetId);
			editor.remove("center_text_bg" + appWidgetId);
			editor.remove("center_text_display" + appWidgetId);
			editor.remove("full_charge_alarm" + appWidgetId);
		}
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
		// An empty id array starts nothing; otherwise the service is started once, with no widget
		// ids in the intent.
		int N = appWidgetIds.length;
		SharedPreferences prefs =
				context.getSharedPreferences("com.dalsalor.kwingbatterywidget", Context.MODE_PRIVATE);
		if ( N != 0) {
			Intent updateWidget = new Intent();
			updateWidget.setClass(context, BatteryMonService.class);
			context.startService(updateWidget);
		}
	}	
}
