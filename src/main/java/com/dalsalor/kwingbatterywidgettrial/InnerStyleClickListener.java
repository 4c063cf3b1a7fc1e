package com.dalsalor.kwingbatterywidgettrial;

import android.content.Intent;
import android.view.View;

/**
 * Listener to handle clicks on the configure activity where inner style setting is pressed.
 */
class InnerStyleClickListener implements View.OnClickListener {
    final WidgetConfigure configure;

    InnerStyleClickListener(WidgetConfigure configure) {
        this.configure = configure;
    }

    @Override
    public void onClick(View v) {
        // Type 0 marks the inner style. It is both the extra and the request code, so its result
        // can be told apart from the outside style (1).
        final int styleType = 0;
        final Intent intent = new Intent(configure.getApplicationContext(), SubStyleSetting.class);
        intent.putExtra("com.dalsalor.kwingbatterywidget.SubStyleSetting.styleType", styleType);
        configure.startActivityForResult(intent, styleType);
    }
}
