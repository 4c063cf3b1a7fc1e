/*
 * Handles the normal-mode switch by applying or clearing a fixed preset on the fragment's fields,
 * then persisting them with saveSettings and starting BatteryMonService. Checking it selects
 * normal mode and turns the other two modes off. Unchecking clears every saver flag unless extreme
 * mode is on.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.content.Intent;
import android.widget.CompoundButton;

class NormalModeToggleListener implements CompoundButton.OnCheckedChangeListener {

    final SaverSettingsFragment outer;

    NormalModeToggleListener(SaverSettingsFragment outer) {
        this.outer = outer;
    }


    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ignores the callbacks that saveSettings causes when it forces this switch to match
        // normalMode.
        if (outer.suppressListeners) {
            return;
        }
        if (isChecked) {
            // Registers the alarm only when network update was off; if it was already on, the
            // existing repeating alarm stays in place.
            if (!outer.networkUpdate) {
                outer.startAlarm();  // schedules the periodic network reconnect alarm
            }
            outer.normalMode = true;
            outer.extremeMode = false;
            outer.expertMode = false;
            outer.disableWifi = true;
            outer.disableMobileData = true;
            outer.disableBluetooth = true;
            outer.disableVibrate = false;
            outer.disableBrightness = false;
            outer.disableScreenTimeout = false;
            outer.networkUpdate = true;
            outer.disableLevel = true;
            outer.activeModeScreenOff = true;
            // Frequency index 1 maps to one hour in toIntervalMillis, and 15000 ms is the
            // 15-second item in the timeout dialog.
            outer.netUpdateFreq = 1;
            outer.activateLevel = 10;
            outer.screenTimeoutMillis = 15000;
            outer.saveSettings();
            Intent batMonIntent = new Intent();
            batMonIntent.setClass(outer.context, BatteryMonService.class);
            outer.context.startService(batMonIntent);
        } else {
            // With extreme mode on, unchecking changes nothing and nothing is saved.
            if (!outer.extremeMode) {
                // The alarm is cancelled only if network update was on, which is the only case in
                // which it was registered.
                if (outer.networkUpdate) {
                    outer.cancelAlarm();
                }
                outer.normalMode = false;
                outer.expertMode = false;
                outer.disableWifi = false;
                outer.disableMobileData = false;
                outer.disableBluetooth = false;
                outer.disableVibrate = false;
                outer.disableBrightness = false;
                outer.disableScreenTimeout = false;
                outer.networkUpdate = false;
                outer.disableLevel = false;
                outer.activeModeScreenOff = false;
                outer.saveSettings();
                Intent batMonIntent = new Intent();
                batMonIntent.setClass(outer.context, BatteryMonService.class);
                outer.context.startService(batMonIntent);
            }
        }
    }

}
