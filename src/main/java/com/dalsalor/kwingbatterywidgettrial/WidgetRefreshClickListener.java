package com.dalsalor.kwingbatterywidgettrial;

import android.view.View;

/**
 * Listener that opens the widget size dialog of the configure activity.
 */
class WidgetRefreshClickListener implements View.OnClickListener {
    final WidgetConfigure configure;

    WidgetRefreshClickListener(WidgetConfigure configure) {
        this.configure = configure;
    }

    @Override
    public void onClick(View v) {
        // This only opens the size dialog; nothing is redrawn here.
        configure.showWidgetSizeDialog();
    }
}
