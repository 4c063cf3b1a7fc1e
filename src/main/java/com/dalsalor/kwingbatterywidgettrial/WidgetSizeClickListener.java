/*
 * Forwards a tap to WidgetConfigure.showWidgetSizeDialog. The configure activity owns that dialog
 * and any size picked in it.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.view.View;

/**
 * Listener that opens the widget size dialog of the configure activity.
 */
class WidgetSizeClickListener implements View.OnClickListener {
    final WidgetConfigure configure;

    WidgetSizeClickListener(WidgetConfigure configure) {
        this.configure = configure;
    }

    @Override
    public void onClick(View v) {
        configure.showWidgetSizeDialog();
    }
}
