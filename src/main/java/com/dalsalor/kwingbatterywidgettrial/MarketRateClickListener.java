package com.dalsalor.kwingbatterywidgettrial;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Listener that open up market.
 */
class MarketRateClickListener implements DialogInterface.OnClickListener {
    final StatusShow show;
    private final SharedPreferences.Editor editor;

    MarketRateClickListener(StatusShow show, SharedPreferences.Editor editor) {
        this.show = show;
        this.editor = editor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is stored before the store opens, so it persists even if no app handles the
        // market URI; then nothing opens and the dialog still closes.
        editor.putBoolean(StatusShow.rateAppKey, true);
        editor.commit();
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.dalsalor.glowingbatterywidgettrial"));
        try {
            show.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
        dialog.dismiss();
    }
}
