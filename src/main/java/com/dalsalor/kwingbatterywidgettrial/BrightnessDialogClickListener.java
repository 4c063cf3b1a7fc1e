/*
 * Handles taps on the brightness row by opening the fragment's brightness-level picker dialog.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.view.View;

class BrightnessDialogClickListener implements View.OnClickListener {

    final SaverSettingsFragment outer;

    BrightnessDialogClickListener(SaverSettingsFragment outer) {
        this.outer = outer;
    }

    public void onClick(View v) {
        outer.showBrightnessDialog();
    }


}
