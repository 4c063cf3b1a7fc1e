/*
 * Turns system broadcasts into updates of the BatteryMonService it was built with, reading and
 * writing that service's fields directly. A battery-changed broadcast sets the level and charging
 * flag, may override the level from the charge_counter file, and scales it to a percent. It then
 * updates drain statistics in shared preferences, logs a level-history record, redraws widgets
 * while the screen is on, enters or leaves low-level saver mode and refreshes the notification.
 * Screen on and off toggle screenOn and start or end screen-off saver mode, and Bluetooth connects
 * and disconnects move a counter. The service's network open and close actions switch radios back
 * on, arm a close alarm and start traffic sampling.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.SystemClock;

import com.dalsalor.kwingbatterywidgettrial.levelhistory.LevelHistoryStore;
import com.dalsalor.kwingbatterywidgettrial.levelhistory.LevelRecord;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * Handles broadcasts from the operating system, specifically
 * battery events and screen on/off events.
 */
class BatteryReceiver extends BroadcastReceiver {
    /**
     * Every branch acts through this service; its lvModeOn and screenModeOn flags are also read by
     * the traffic checkers to decide whether to keep sampling.
     */
    final BatteryMonService service;

    BatteryReceiver(BatteryMonService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            // Raw EXTRA_LEVEL value, 0 if absent; it becomes a percent only after the optional
            // charge_counter override and the division by scale further down.
            service.batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            // Both CHARGING and FULL count as charging.
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            service.charging = (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL);
            // EXTRA_SCALE is -1 when the broadcast lacks it; the level is divided by this value
            // later.
            final int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            //stop the service when there are no widgets and nothing else needs it
            ComponentName widget = new ComponentName(context, WidgetProvider.class);
            // The id list is fetched once and serves both the stop check and the redraw loop
            // below.
            final int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(widget);
            final int N = appWidgetIds.length;
            // The service stops only when no widget exists and the status bar icon, saver mode and
            // screen-off mode are all off. The rest of this broadcast still runs.
            if (N == 0 && !service.statusBarIcon && !service.saverModeOn && !service.screenOffModeEnabled) {
                service.stopSelf();
            }

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

            // Same preference file that WidgetSaveClickListener writes the per-widget settings
            // into; this one editor is reused for the one_percent_hack flag and the drain
            // statistics.
            SharedPreferences settings = service.getApplicationContext().getSharedPreferences("com.dalsalor.kwingbatterywidget", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();

            //use charge_counter to get the battery level when onePercentHack is 2
            if (service.onePercentHack == 2) {
                // Starts at 1 and drops to 0 only when the file opens and its first line is read
                // without an IOException; the result is stored as one_percent_hack, and on failure
                // the in-memory mode falls to 1 so later broadcasts skip the file.
                int percentHack = 1;
                FileReader file = null;
                try {
                    file = new FileReader("/sys/class/power_supply/battery/charge_counter");
                    BufferedReader br = new BufferedReader(file);
                    String st = br.readLine();
                    // Only readings up to 115 replace the broadcast level, and 101 to 115 are
                    // clamped to 100: 107 gives 100, 87 gives 87, while 130 keeps the EXTRA_LEVEL
                    // value.
                    if (Integer.valueOf(st) <= 115) {
                        service.batteryLevel = Integer.valueOf(st);
                        if (service.batteryLevel > 100) {
                            service.batteryLevel = 100;
                        }
                    }
                    percentHack = 0;
                } catch (FileNotFoundException e) {
                } catch (IOException e) {
                } finally {
                    if (file != null) try { file.close(); } catch (IOException e) {}
                }
                editor.putInt("one_percent_hack", percentHack);
                editor.commit();
                if (percentHack != 0) {
                    service.onePercentHack = 1;
                }
            } else if (service.onePercentHack == 0) { // when onePercentHack is 0, the level is still read from charge_counter
                // Same read as above, but its outcome is not saved and onePercentHack stays 0, so
                // this mode tries the file on every broadcast.
                FileReader file = null;
                try {
                    file = new FileReader("/sys/class/power_supply/battery/charge_counter");
                    BufferedReader br = new BufferedReader(file);
                    String st = br.readLine();
                    if (Integer.valueOf(st) <= 115) {
                        service.batteryLevel = Integer.valueOf(st);
                        if (service.batteryLevel > 100) {
                            service.batteryLevel = 100;
                        }
                    }
                } catch (FileNotFoundException e) {
                } catch (IOException e) {
                } finally {
                    if (file != null) try { file.close(); } catch (IOException e) {}
                }
            }

            // Integer percent, truncated: level 128 with scale 255 gives 12800 / 255 = 50; a
            // charge_counter value is divided by the same scale.
            service.batteryLevel = (service.batteryLevel * 100 / scale);
            // A last_level of 0 also means no baseline yet; this value, read before any update
            // below, is what the history check compares against.
            int lastLevel = settings.getInt("last_level", 0);
            Long lastElapsedTime = settings.getLong("last_elapsed_time", 0);
            // During the first 500000 ms of elapsed realtime the baseline is reset on each
            // broadcast, so no drain is accumulated then.
            if (SystemClock.elapsedRealtime() < 500000) {
                editor.putLong("last_elapsed_time", SystemClock.elapsedRealtime());
                editor.putInt("last_level", service.batteryLevel);
                editor.commit();
            } else {
                // A missing baseline is set here; the checks below still see the old lastLevel of
                // 0, so only the charging branch can run after it.
                if (lastLevel == 0) {
                    editor.putLong("last_elapsed_time", SystemClock.elapsedRealtime());
                    editor.putInt("last_level", service.batteryLevel);
                    editor.commit();
                }
                // A drop below the baseline adds the fall and the time since the baseline to the
                // running totals and moves the baseline to now.
                if (service.batteryLevel < lastLevel) {
                    int totalLevel = settings.getInt("total_level", 0);
                    Long totalElapsedTime = settings.getLong("total_elapsed_time", 0);
                    editor.putLong("last_elapsed_time", SystemClock.elapsedRealtime());
                    editor.putInt("last_level", service.batteryLevel);

                    editor.putInt("total_level", totalLevel + (lastLevel - service.batteryLevel));
                    editor.putLong("total_elapsed_time", totalElapsedTime + (SystemClock.elapsedRealtime() - lastElapsedTime));
                    // Percent per hour: a fall from 80 to 78 over 1800000 ms gives 2 / 1800000 *
                    // 3600000 = 4.0.
                    editor.putFloat("instant_pc", (float) (lastLevel - service.batteryLevel) / (float) (SystemClock.elapsedRealtime() - lastElapsedTime) * 3600000);
                    editor.commit();
                } else if (service.batteryLevel >= lastLevel && service.charging) {
                    editor.putLong("last_elapsed_time", SystemClock.elapsedRealtime());
                    editor.putInt("last_level", service.batteryLevel);
                    editor.commit();
                }
            }

            //collect the history data per percentage
            if (service.batteryLevel != lastLevel) {
                // A record of the percent and the Unix time in seconds is written whenever the
                // level differs from the last_level read above; the store is opened and closed for
                // each record.
                LevelHistoryStore levelHistoryStore = new LevelHistoryStore(context);
                LevelRecord record = new LevelRecord(service.batteryLevel, System.currentTimeMillis() / 1000);
                levelHistoryStore.add(record);
                levelHistoryStore.close();
            }

            // Widgets are redrawn only while screenOn is set, which screen-off clears.
            // Widgets without saved settings use the defaults below.
            if (service.screenOn) {
                for (int i = 0; i < N; ++i) {
                    // Keys are the setting name followed by the widget id, so widget 12 reads
                    // inner_c_type12; the names match those WidgetSaveClickListener writes.
                    int innerCType = settings.getInt("inner_c_type" + appWidgetIds[i], 0);
                    int innerDisplayType = settings.getInt("inner_dispay_type" + appWidgetIds[i], 0);
                    int widgetSize = settings.getInt("widget_size" + appWidgetIds[i], 1);
                    boolean centerTextDisplay = settings.getBoolean("center_text_display" + appWidgetIds[i], true);
                    boolean centerTextBgDisplay = settings.getBoolean("center_text_bg" + appWidgetIds[i], true);
                    boolean isInnerRingOn;

                    // Display type 0 shows the inner ring only while charging, 1 always, and 2 or
                    // any other value never.
                    switch (innerDisplayType) {
                        case 0:
                            isInnerRingOn = service.charging;
                            break;
                        case 1:
                            isInnerRingOn = true;
                            break;
                        case 2:
                            isInnerRingOn = false;
                            break;
                        default:
                            isInnerRingOn = false;
                            break;
                    }

                    int outsideCType = settings.getInt("outside_c_type" + appWidgetIds[i], 2);

                    int outsideCColor = settings.getInt("outside_c_color" + appWidgetIds[i], 100);

                    boolean fullChargeAlarm = settings.getBoolean("full_charge_alarm" + appWidgetIds[i], false);

                    service.drawWidget(appWidgetIds[i], context, service.batteryLevel, appWidgetManager, service.charging,
                            outsideCType, outsideCColor, innerCType, isInnerRingOn, fullChargeAlarm,
                            widgetSize, centerTextDisplay, centerTextBgDisplay);
                }
            }

            // Low-level mode is entered below the threshold, unplugged, with saver mode on and not
            // already active. With screen-off mode on, it waits for the screen to be on.
            // lvModeOn keeps this from repeating on later broadcasts.
            if ((service.powerManager.isScreenOn() || !service.screenOffModeEnabled) && (service.batteryLevel < service.saverThreshold) && service.saverModeOn && (!service.charging) && (!service.lvModeOn)) {
                //auto save mode
                service.saveSystemState();
                // State is saved before the saver settings are applied; restoreSystemState in the
                // branches below is the call that pairs with this save.
                service.applySaverMode();
                service.lvModeOn = true;
            }

            if (service.saverModeOn) {
                // Low-level mode ends when the level climbs back to the threshold without
                // charging. With the screen off and screen-off mode on, it waits.
                if ((service.lvModeOn) && (!service.charging) && (service.batteryLevel >= service.saverThreshold)) {
                    if (service.powerManager.isScreenOn()) {
                        service.restoreSystemState();
                        service.lvModeOn = false;
                    } else if (!service.screenOffModeEnabled) {
                        service.restoreSystemState();
                        service.lvModeOn = false;
                    }
                }
            }

            // Plugging in also ends low-level mode, with the same wait under screen-off mode.
            if (service.saverModeOn && service.lvModeOn && service.charging) {
                if (!service.screenOffModeEnabled && !service.powerManager.isScreenOn()) {
                    service.restoreSystemState();
                    service.lvModeOn = false;
                }
                if (service.powerManager.isScreenOn()) {
                    service.restoreSystemState();
                    service.lvModeOn = false;
                }
            }
            // Screen-off mode is ended by plugging in whether or not saverModeOn is set; clearing
            // the flag keeps the screen-on branch from restoring a second time.
            if (service.screenModeOn && service.charging) {
                service.restoreSystemState();
                service.screenModeOn = false;
            }

            //Update the notification
            service.updateNotification();
        }
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            // Cleared here so later battery broadcasts skip the widget redraw and the network open
            // and close branches may act.
            service.screenOn = false;
        }
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            // Set first so the redraw loop below and later battery broadcasts draw widgets again.
            service.screenOn = true;

            //redraw the widgets only when the level changed since the last drawing
            if (service.lastWidgetLevel != service.batteryLevel) {
                AppWidgetManager.getInstance(context);
                ComponentName widget = new ComponentName(context, WidgetProvider.class);
                final int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(widget);
                final int N = appWidgetIds.length;
                for (int i = 0; i < N; ++i) {

                    // screenOn was just set true, so this check always passes here.
                    if (service.screenOn) {
                        service.updateWidget(appWidgetIds[i]);
                    }
                }
            }
        }

        // Screen-off mode starts only with screen-off mode on and not charging, and when
        // low-level mode is not due (level at or above the threshold, or saver mode off).
        if (Intent.ACTION_SCREEN_OFF.equals(action) && service.screenOffModeEnabled && !service.charging && ((service.batteryLevel >= service.saverThreshold) || !service.saverModeOn)) {
            // Started by the screen turning off; the matching restore happens on screen on or on a
            // battery broadcast while charging.
            service.screenModeOn = true;
            service.saveSystemState();
            service.applySaverMode();
        }

        // Only undoes screen-off mode that is still active; if charging already restored it,
        // screenModeOn is false and nothing runs.
        if (Intent.ACTION_SCREEN_ON.equals(action) && service.screenOffModeEnabled && service.screenModeOn) {
            service.screenModeOn = false;
            service.restoreSystemState();
            service.updateNotification();
        }

        if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
            // Net count of ACL connections, one up per connect and one down per disconnect; this
            // receiver never reads it.
            service.bluetoothState++;
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            service.bluetoothState--;
        }

        if (service.networkOpenAction.equals(action)) {
            // Radios come back on only while the screen is off, unplugged and with low-level mode
            // not due, the same threshold rule screen-off mode uses; each radio also needs its
            // control flag and its enabled flag.
            if (service.networkUpdateEnabled && service.screenOffModeEnabled && (service.wifiControl || service.mobileDataControl) && !service.screenOn && !service.charging && (!service.saverModeOn || (service.batteryLevel >= service.saverThreshold))) {
                if (service.wifiEnabled && service.wifiControl) {
                    service.setWifiEnabled();
                }
                if (service.mobileDataEnabled && service.mobileDataControl) {
                    service.setMobileDataEnabled();
                }

                Intent newIntent = new Intent(service.networkCloseAction);
                AlarmManager am = (AlarmManager) service.context.getSystemService(Context.ALARM_SERVICE);
                PendingIntent pending = PendingIntent.getBroadcast(service.context, 2, newIntent, 0);
                // One-shot alarm, request code 2, that sends networkCloseAction 300000 ms of
                // elapsed realtime later and can wake the device; the close branch then samples
                // traffic.
                am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 300000, pending);
            }
        }

        if (service.networkCloseAction.equals(action)) {
            // Same conditions as the open branch minus the saver threshold; sampleTotalTraffic and
            // sampleMobileTraffic are the calls the retry runnables repeat while traffic stays
            // busy.
            if (service.networkUpdateEnabled && service.screenOffModeEnabled && (service.wifiControl || service.mobileDataControl) && !service.screenOn && !service.charging) {
                if (service.wifiEnabled && service.wifiControl) {
                    service.sampleTotalTraffic();
                }
                if (service.mobileDataEnabled && service.mobileDataControl) {
                    service.sampleMobileTraffic();
                }
            }
        }
    }
}
