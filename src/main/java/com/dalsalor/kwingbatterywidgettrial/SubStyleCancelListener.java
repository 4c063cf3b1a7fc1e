/*
 * Ends the style setting activity with RESULT_CANCELED and no data intent, so the caller gets no
 * style values back.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.app.Activity;
import android.view.View;

/**
 * Listener to handle clicks on the style setting activity where cancel button is pressed.
 */
class SubStyleCancelListener implements View.OnClickListener {
    final SubStyleSetting setting;

    SubStyleCancelListener(SubStyleSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        // The result is set before finish so that it is delivered to the caller.
        setting.setResult(Activity.RESULT_CANCELED);
        setting.finish();
    }
}
