package com.dalsalor.kwingbatterywidgettrial;

import android.view.View;

/**
 * Listener to handle clicks on the configure activity where cancel button is pressed.
 */
class WidgetCancelClickListener implements View.OnClickListener {
    final WidgetConfigure configure;

    WidgetCancelClickListener(WidgetConfigure configure) {
        this.configure = configure;
    }

    @Override
    public void onClick(View v) {
        // Finishes without calling setResult, unlike the save listener.
        configure.finish();
    }
}
