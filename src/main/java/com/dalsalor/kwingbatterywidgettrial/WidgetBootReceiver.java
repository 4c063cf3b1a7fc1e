/*
 * On any received broadcast, it clears four saved mode flags. It then re-arms a repeating network
 * alarm and starts BatteryMonService when the saved settings call for them. All reads and writes
 * use one private shared preferences file.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

public class WidgetBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		SharedPreferences prefs =
				context.getSharedPreferences("com.dalsalor.kwingbatterywidget", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = 
				context.getSharedPreferences("com.dalsalor.kwingbatterywidget", 
		    			Context.MODE_PRIVATE).edit();
		// These removals are committed before any of the reads below.
		editor.remove(BatteryMonService.bluetoothPrefKey);
		editor.remove(BatteryMonService.lvModePrefKey);
		editor.remove(BatteryMonService.screenModePrefKey);
		editor.remove(MainStatusFragment.APP_MONITOR_KEY);
		editor.commit();
		
		boolean statusBarIcon = prefs.getBoolean("status_bar_icon", false);
		
		boolean disableLevelChecked =
				prefs.getBoolean(SaverSettingsFragment.disableLevelKey, false);
		boolean screenOffModeActive =
				prefs.getBoolean(SaverSettingsFragment.activeModeScreenOffKey, false);
		
		boolean disableWifiChecked = 
				prefs.getBoolean(SaverSettingsFragment.disableWifiKey, false);
		boolean disableMobileDataChecked = 
				prefs.getBoolean(SaverSettingsFragment.disableMobileDataKey, false);
		boolean networkUpdateChecked =
				prefs.getBoolean(SaverSettingsFragment.networkUpdateKey, false);
		// Frequency setting defaulting to 1; toIntervalMillis turns it into the alarm period.
		int netUpdateFreq =
				prefs.getInt(SaverSettingsFragment.netUpdateFreqKey, 1);
		
		// The alarm is armed only when screen-off mode and network updates are both on and wifi or
		// mobile data is set to be disabled.
		if (screenOffModeActive && networkUpdateChecked
				 && (disableWifiChecked || disableMobileDataChecked)) {
		
			long timeInterval =
					SaverSettingsFragment.toIntervalMillis(netUpdateFreq);
			Intent openNetwork = new Intent(BatteryMonService.networkOpenAction);
			
	        // Get the AlarmManager service
			AlarmManager am =( AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			
	        // An equal intent with the same request code yields the same pending intent, so
	        // re-arming replaces the earlier alarm rather than adding one.
	        PendingIntent sender =
	        		PendingIntent.getBroadcast(context,
	        				1, openNetwork, 0);
			// The elapsed-realtime wakeup alarm first fires one interval from now and then repeats
			// at that period, waking the device if it is asleep.
			long currentTime = SystemClock.elapsedRealtime();
			am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, currentTime + timeInterval,
	                timeInterval, sender);
		}
		
		// The service starts if any one of the three features is on; the extra is always true
		// here, whatever the saved icon setting.
		if (statusBarIcon || disableLevelChecked || screenOffModeActive) {
			Intent statusBarIconIntent = new Intent();
			statusBarIconIntent.setClass(context, BatteryMonService.class);	
			statusBarIconIntent.putExtra("status_bar_icon", true);
			context.startService(statusBarIconIntent);
		}
		
    }
}
