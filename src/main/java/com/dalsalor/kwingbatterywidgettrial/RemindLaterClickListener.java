/*
 * Postpones the rating prompt by overwriting StatusShow.firstOpenTimeKey with the current
 * wall-clock time in milliseconds, committing synchronously and dismissing the dialog; the rated
 * flag is left untouched.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Listener that postpones the rating reminder.
 */
class RemindLaterClickListener implements DialogInterface.OnClickListener {
    final StatusShow shower;
    private final SharedPreferences.Editor editor;

    RemindLaterClickListener(StatusShow shower, SharedPreferences.Editor editor) {
        this.shower = shower;
        this.editor = editor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        editor.putLong(StatusShow.firstOpenTimeKey, System.currentTimeMillis());
        editor.commit();
        dialog.dismiss();
    }
}
