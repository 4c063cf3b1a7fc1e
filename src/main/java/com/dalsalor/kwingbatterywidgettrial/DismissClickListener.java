/*
 * Marks the rating prompt as handled by storing true under StatusShow.rateAppKey, commits
 * synchronously and closes the dialog; MarketRateClickListener sets the same flag.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Listener that dismisses rating popup.
 */
class DismissClickListener implements DialogInterface.OnClickListener {
    final StatusShow shower;
    private final SharedPreferences.Editor editor;

    DismissClickListener(StatusShow shower, SharedPreferences.Editor editor) {
        this.shower = shower;
        this.editor = editor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        editor.putBoolean(StatusShow.rateAppKey, true);
        editor.commit();
        dialog.dismiss();
    }
}
