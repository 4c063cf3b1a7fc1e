package com.dalsalor.kwingbatterywidgettrial;

import android.content.DialogInterface;

import com.dalsalor.glowingbatterywidgettrial.R;

/**
 * Listener to handle clicks on the items of the dialog.
 */
class SizeDialogClickListener implements DialogInterface.OnClickListener {
    final WidgetConfigure configure;

    SizeDialogClickListener(WidgetConfigure configure) {
        this.configure = configure;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        // The index is stored even when it is outside 0 to 3, and the label then stays as it was.
        // The save listener writes this index as "widget_size".
        configure.widgetSizeIndex = item;
        switch (item) {
            case 0: // Small widget size
                configure.widgetSizeText.setText(R.string.small);
                break;
            case 1: // Medium widget size
                configure.widgetSizeText.setText(R.string.medium);
                break;
            case 2: // Big widget size
                configure.widgetSizeText.setText(R.string.big);
                break;
            case 3: // Largest widget size
                configure.widgetSizeText.setText(R.string.largest);
                break;
            default:
                break;
        }
        // The dialog closes after any pick.
        dialog.cancel();
    }
}
