/*
 * Saves the configure screen's choices for one widget and starts monitoring it. Each setting is
 * written under its name followed by the widget id into the same preference file BatteryReceiver
 * reads, then committed. The activity returns RESULT_OK with the id, starts BatteryMonService with
 * that id and finishes. With an invalid widget id the click does nothing and the screen stays
 * open.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

/**
 * Listener to handle clicks on the configure activity where save button is pressed.
 */
class WidgetSaveClickListener implements View.OnClickListener {
    final WidgetConfigure configure;

    WidgetSaveClickListener(WidgetConfigure configure) {
        this.configure = configure;
    }

    @Override
    public void onClick(View v) {
        if (configure.appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            SharedPreferences settings = configure.getApplicationContext().getSharedPreferences("com.dalsalor.kwingbatterywidget", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            // The key spellings, including inner_dispay_type, must match the ones BatteryReceiver
            // reads, or widgets fall back to defaults.
            editor.putInt("inner_c_type" + configure.appWidgetId, configure.innerStyleType);
            editor.putInt("inner_dispay_type" + configure.appWidgetId, configure.innerDisplayType);
            editor.putInt("outside_c_type" + configure.appWidgetId, configure.outsideStyleType);
            editor.putInt("outside_c_color" + configure.appWidgetId, configure.outsideColor);
            editor.putInt("widget_size" + configure.appWidgetId, configure.widgetSizeIndex);

            // Each checkbox is stored as an explicit boolean, so an unchecked box overwrites an
            // earlier true.
            if (configure.fullChargeCheck.isChecked())
                editor.putBoolean("full_charge_alarm" + configure.appWidgetId, true);
            else
                editor.putBoolean("full_charge_alarm" + configure.appWidgetId, false);

            if (configure.textDisplayCheck.isChecked())
                editor.putBoolean("center_text_display" + configure.appWidgetId, true);
            else
                editor.putBoolean("center_text_display" + configure.appWidgetId, false);

            if (configure.textBgCheck.isChecked())
                editor.putBoolean("center_text_bg" + configure.appWidgetId, true);
            else
                editor.putBoolean("center_text_bg" + configure.appWidgetId, false);

            // commit is synchronous, so the settings are on disk before the service is started
            // below.
            editor.commit();

            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, configure.appWidgetId);
            // RESULT_OK carrying the widget id; the host treats the widget as placed.
            configure.setResult(Activity.RESULT_OK, resultValue);

            // start the monitor service for the new widget
            Intent serviceIntent = new Intent();
            // The new widget's id travels to the service under WidgetConfigure.widgetIdKey.
            serviceIntent.putExtra(WidgetConfigure.widgetIdKey, configure.appWidgetId);
            serviceIntent.setClass(configure.getApplicationContext(), BatteryMonService.class);
            configure.getApplicationContext().startService(serviceIntent);

            configure.finish();
        }
    }
}
