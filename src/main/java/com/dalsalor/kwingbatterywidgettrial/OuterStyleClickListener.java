package com.dalsalor.kwingbatterywidgettrial;

import android.content.Intent;
import android.view.View;

/**
 * Listener to handle clicks on the configure activity where outside style setting is pressed.
 */
class OuterStyleClickListener implements View.OnClickListener {
    final WidgetConfigure configure;

    OuterStyleClickListener(WidgetConfigure configure) {
        this.configure = configure;
    }

    @Override
    public void onClick(View v) {
        // Type 1 marks the outside style. It is both the extra and the request code, matching the
        // inner style's 0.
        final int styleType = 1;
        final Intent intent = new Intent(configure.getApplicationContext(), SubStyleSetting.class);
        intent.putExtra("com.dalsalor.kwingbatterywidget.SubStyleSetting.styleType", styleType);
        configure.startActivityForResult(intent, styleType);
    }
}
