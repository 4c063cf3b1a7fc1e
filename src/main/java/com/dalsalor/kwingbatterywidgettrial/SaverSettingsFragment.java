/*
 * Backs the battery saver settings screen. onActivityCreated reads the saver settings from one
 * private preferences file into package-visible fields, builds a SettingSwitch for each option,
 * and attaches listener objects that edit those fields and call back into this fragment. The
 * open_expert_test flag decides whether the expert options get live toggle listeners or locked
 * click listeners. startAlarm and cancelAlarm share one PendingIntent for the repeating
 * network-reconnect broadcast. saveSettings writes all fields and then pushes them back into the
 * switches while suppressListeners is raised.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsalor.glowingbatterywidgettrial.R;

/**
 * Fields are package-private so the separate listener classes in this package can read and write
 * them directly; they hold stored values only after onActivityCreated has run.
 */
public class SaverSettingsFragment extends Fragment {

	/**
	 * Each boolean setting mirrors the preference key with the same name in the static list below;
	 * it is read in onActivityCreated and written in saveSettings.
	 */
	boolean disableBrightness;
	boolean disableScreenTimeout;
	boolean disableVibrate;
	/**
	 * Checked index in the brightness dialog, from 0 for 5% to 5 for 50%, stored under
	 * active_brightness.
	 */
	int brightnessLevel = 0;
	/**
	 * Milliseconds; the timeout dialog recognises only 15000, 30000 and 60000 when it picks its
	 * preselected item.
	 */
	int screenTimeoutMillis = 15000;
	boolean disableLevel;
	/**
	 * The activate-level dialog offers 10 to 90 in steps of 10 and derives its preselected index
	 * from this value.
	 */
	int activateLevel = 10;
	boolean activeModeScreenOff;
	boolean normalMode;
	boolean extremeMode;
	boolean expertMode;
	boolean networkUpdate;
	/**
	 * Stored as a dialog index from 0 to 4, not as a duration; toIntervalMillis turns it into
	 * milliseconds.
	 */
	int netUpdateFreq;
	boolean disableWifi;
	boolean disableMobileData;
	boolean disableBluetooth;
	/**
	 * The hosting activity, assigned in onActivityCreated. It is null before then, so the dialogs,
	 * the alarm methods and saveSettings must run after that callback.
	 */
	Context context;
	/**
	 * Assigned near the end of onActivityCreated and read by setActivateLevel.
	 */
	TextView activateLevelText;
	/**
	 * Raised only inside saveSettings. While it is true the toggle listeners return at once, so
	 * programmatic setChecked calls neither commit single keys nor start the service.
	 */
	boolean suppressListeners = false;

	/**
	 * All of these switches must exist before saveSettings runs, since it compares each one with
	 * its field.
	 */
	private SettingSwitch normalModeSwitch, extremeModeSwitch,
			disableWifiSwitch, disableMobileDataSwitch,
			disableBluetoothSwitch, disableBrightnessSwitch,
			disableScreenTimeoutSwitch, disableLevelSwitch,
			activeModeScreenOffSwitch, networkUpdateSwitch, disableVibrateSwitch;
	/**
	 * Static so that listener classes can write single keys without a fragment instance. This
	 * class never reads or writes the default_* keys or saver_tips.
	 */
	static String defaultWifiKey = "default_wifi",
			defaultWifiPolicyKey = "default_wifi_policy",
			defaultMobileDataKey = "default_mobile_data",
			defaultBluetoothKey = "default_bluetooth",
			defaultScreenTimeoutKey = "default_screen_timeout",
			defaultVibrateKey = "default_vibrate",
			defaultBrightnessKey = "default_brightness",
			disableWifiKey = "disable_wifi",
			disableMobileDataKey = "disable_mobile_data",
			disableBluetoothKey = "disable_bluetooth",
			disableScreenTimeoutKey = "disable_screen_timeout",
			disableVibrateKey = "disable_vibrate",
			disableBrightnessKey = "disable_brightness",
			disableLevelKey = "disable_level", normalModeKey = "normal_mode",
			extremeModeKey = "extreme_mode", expertModeKey = "expert_mode",
			networkUpdateKey = "network_update",
			netUpdateFreqKey = "net_update_freq",
			activeModeScreenOffKey = "active_mode_screenoff",
			activeBrightnessKey = "active_brightness",
			activateLevelKey = "activate_level",
			activateScreenTimeoutKey = "activate_screen_timeout",
			saverTipsKey = "saver_tips";

	/**
	 * Only inflates the layout. All wiring waits for onActivityCreated, when getView() returns
	 * this view and the activity is attached.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.status_show_frag2, container,
				false);
	}

	/**
	 * Updates the field and the label but writes nothing to preferences, so callers must persist
	 * the value themselves. activateLevelText must already be assigned, so this works only after
	 * onActivityCreated.
	 */
	void setActivateLevel(int level) {
		activateLevel = level;
		activateLevelText.setText(getString(R.string.activate_at_level)
				+ " "
				+ activateLevel);
	}

	/**
	 * Loads the stored settings, builds the switches, highlights the active mode panel and
	 * attaches the listeners. The order matters: each switch gets its stored state before any
	 * listener is attached to it.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		// saveSettings opens the same file name, and both go through the application context, so
		// they read and write the same preferences.
		SharedPreferences settings = context.getApplicationContext()
				.getSharedPreferences("com.dalsalor.kwingbatterywidget", Context.MODE_PRIVATE);
		// One editor is shared by every live toggle listener; each listener's commit writes
		// whatever keys were put on the editor since the previous commit.
		SharedPreferences.Editor editor = settings.edit();
		disableWifi = settings.getBoolean(disableWifiKey, false);
		disableMobileData = settings.getBoolean(disableMobileDataKey, false);
		disableBluetooth = settings.getBoolean(disableBluetoothKey, false);
		activeModeScreenOff = settings.getBoolean(activeModeScreenOffKey, false);
		disableVibrate = settings.getBoolean(disableVibrateKey, false);
		disableScreenTimeout = settings.getBoolean(disableScreenTimeoutKey,
				false);
		disableBrightness = settings.getBoolean(disableBrightnessKey, false);
		disableLevel = settings.getBoolean(disableLevelKey, false);
		normalMode = settings.getBoolean(normalModeKey, false);
		extremeMode = settings.getBoolean(extremeModeKey, false);
		expertMode = settings.getBoolean(expertModeKey, false);
		// Integer defaults line up with the dialogs: brightness 0 is the 5% item, 15000 is the
		// 15-second item, level 10 is index 0, and frequency 1 is one hour.
		brightnessLevel = settings.getInt(activeBrightnessKey, 0);
		screenTimeoutMillis = settings.getInt(activateScreenTimeoutKey, 15000);
		activateLevel = settings.getInt(activateLevelKey, 10);
		networkUpdate = settings.getBoolean(networkUpdateKey, false);
		netUpdateFreq = settings.getInt(netUpdateFreqKey, 1);
		// When false, each expert switch below becomes non-checkable and gets a locked click
		// listener. When true, it gets a live toggle listener, and some rows also open a picker
		// dialog.
		boolean openExpertTest = settings.getBoolean("open_expert_test", false);// a
																				// test
																				// switch
																				// for
																				// pro
																				// features
		View mainView = this.getView();
		final LinearLayout normalLL = (LinearLayout) mainView
				.findViewById(R.id.NormalLinear),
				extremeLL = (LinearLayout) mainView
						.findViewById(R.id.ExtreLinear),
				expertLL = (LinearLayout) mainView
						.findViewById(R.id.ExpertLinear);
		final RelativeLayout normalSettingRL = (RelativeLayout) mainView
				.findViewById(R.id.NormalSettingRela),
				extremeSettingRL = (RelativeLayout) mainView
						.findViewById(R.id.ExtremeSettingRela);
		final LinearLayout expertSettingLL = (LinearLayout) mainView
				.findViewById(R.id.ExpertSettingLinear),
				helpLL = (LinearLayout) mainView.findViewById(R.id.HelpLinear);
		// disableVibrateSwitch is created further down and the others here, all before any of them
		// is attached to the layout.
		normalModeSwitch = new SettingSwitch(context);
		extremeModeSwitch = new SettingSwitch(context);
		disableWifiSwitch = new SettingSwitch(context);
		disableMobileDataSwitch = new SettingSwitch(context);
		disableBluetoothSwitch = new SettingSwitch(context);
		disableBrightnessSwitch = new SettingSwitch(context);
		disableScreenTimeoutSwitch = new SettingSwitch(context);
		networkUpdateSwitch = new SettingSwitch(context);
		disableLevelSwitch = new SettingSwitch(context);
		activeModeScreenOffSwitch = new SettingSwitch(context);
		if (normalMode) {
			normalModeSwitch.setChecked(true);
		}
		((LinearLayout) mainView.findViewById(R.id.NorBtnLinear))
				.addView(normalModeSwitch);
		// The listener is attached after the stored state is set, so restoring normalMode does not
		// invoke NormalModeToggleListener; the extreme switch below follows the same order.
		normalModeSwitch.setChecked(normalMode);
		normalModeSwitch
				.setOnCheckedChangeListener(new NormalModeToggleListener(this));
		if (extremeMode)
			extremeModeSwitch.setChecked(true);
		((LinearLayout) mainView.findViewById(R.id.ExtBtnLinear))
				.addView(extremeModeSwitch);
		extremeModeSwitch.setChecked(extremeMode);
		extremeModeSwitch
				.setOnCheckedChangeListener(new ExtremeModeToggleListener(this));
		// Exactly one panel is highlighted and shown. Expert takes priority over extreme, and
		// normal is the fallback when neither flag is set, even if normalMode is false too.
		if (expertMode) {
			normalLL.setBackgroundDrawable(null);
			extremeLL.setBackgroundDrawable(null);
			expertLL.setBackgroundResource(R.drawable.switch_thumb_activated_holo_dark);
			normalSettingRL.setVisibility(View.GONE);
			extremeSettingRL.setVisibility(View.GONE);
			expertSettingLL.setVisibility(View.VISIBLE);
		} else if (extremeMode) {
			normalLL.setBackgroundDrawable(null);
			extremeLL.setBackgroundResource(R.drawable.switch_thumb_activated_holo_dark);
			expertLL.setBackgroundDrawable(null);
			normalSettingRL.setVisibility(View.GONE);
			extremeSettingRL.setVisibility(View.VISIBLE);
			expertSettingLL.setVisibility(View.GONE);
		} else {
			normalLL.setBackgroundResource(R.drawable.switch_thumb_activated_holo_dark);
			extremeLL.setBackgroundDrawable(null);
			expertLL.setBackgroundDrawable(null);
			normalSettingRL.setVisibility(View.VISIBLE);
			extremeSettingRL.setVisibility(View.GONE);
			expertSettingLL.setVisibility(View.GONE);
		}
		// Each panel listener receives all six views so it can move the highlight and switch
		// visibility across the three modes.
		normalLL.setOnClickListener(new ModeSelectorClickListener(this, normalLL,
				extremeLL, expertLL, normalSettingRL, extremeSettingRL,
				expertSettingLL));
		extremeLL.setOnClickListener(new ExtremeModeClickListener(this, normalLL, extremeLL,
				expertLL, normalSettingRL, extremeSettingRL, expertSettingLL));
		expertLL.setOnClickListener(new ExpertModeClickListener(this, normalLL, extremeLL, expertLL,
				normalSettingRL, extremeSettingRL, expertSettingLL));
		LinearLayout disableWifiLL = (LinearLayout) mainView
				.findViewById(R.id.DisWifiLinear);
		disableWifiLL.addView(disableWifiSwitch);
		disableWifiSwitch.setChecked(disableWifi);
		// Each expert option repeats this pattern: set the stored state, then attach either the
		// locked click listener or the live toggle listener that shares the editor.
		if (!openExpertTest) {
			disableWifiSwitch.setCheckable(false);
			disableWifiSwitch.setOnClickListener(new DisableWifiLockedClickListener(this));
		} else {
			disableWifiSwitch
					.setOnCheckedChangeListener(new DisableWifiToggleListener(this, editor));
		}
		LinearLayout disableMobileDataLL = (LinearLayout) mainView
				.findViewById(R.id.MobileDataLinear);
		disableMobileDataLL.addView(disableMobileDataSwitch);
		disableMobileDataSwitch.setChecked(disableMobileData);
		if (!openExpertTest) {
			disableMobileDataSwitch.setCheckable(false);
			disableMobileDataSwitch.setOnClickListener(new DisableMobileDataLockedClickListener(this));
		} else {
			disableMobileDataSwitch
					.setOnCheckedChangeListener(new DisableMobileDataToggleListener(this, editor));
		}
		LinearLayout disableBluetoothLL = (LinearLayout) mainView
				.findViewById(R.id.BluetoothLinear);
		disableBluetoothLL.addView(disableBluetoothSwitch);
		disableBluetoothSwitch.setChecked(disableBluetooth);
		if (!openExpertTest) {
			disableBluetoothSwitch.setCheckable(false);
			disableBluetoothSwitch.setOnClickListener(new BluetoothLockedClickListener(this));
		} else {
			disableBluetoothSwitch
					.setOnCheckedChangeListener(new BluetoothToggleListener(this, editor));
		}
		LinearLayout disableVibrateLL = (LinearLayout) mainView
				.findViewById(R.id.VibrateLinear);
		disableVibrateSwitch = new SettingSwitch(context);
		// The vibrate control appears only on Jelly Bean or newer. On older releases the row is
		// hidden, but the switch still exists unattached, so saveSettings can still compare it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			((LinearLayout) mainView.findViewById(R.id.VibrateLinear))
					.addView(disableVibrateSwitch);
			disableVibrateSwitch.setChecked(disableVibrate);
			if (!openExpertTest) {
				disableVibrateSwitch.setCheckable(false);
				disableVibrateSwitch.setOnClickListener(new VibrateLockedClickListener(this));
			} else {
				disableVibrateSwitch
						.setOnCheckedChangeListener(new VibrateToggleListener(this, editor));
			}
		} else {
			disableVibrateLL.setVisibility(View.GONE);
		}

		((LinearLayout) mainView.findViewById(R.id.BrightnessLinear))
				.addView(disableBrightnessSwitch);
		disableBrightnessSwitch.setChecked(disableBrightness);
		if (!openExpertTest) {
			disableBrightnessSwitch.setCheckable(false);
			disableBrightnessSwitch.setOnClickListener(new BrightnessLockedClickListener(this));
		} else {
			// In the live case the brightness row also opens the level picker; in the locked case
			// the row gets no click listener.
			disableBrightnessSwitch
					.setOnCheckedChangeListener(new BrightnessToggleListener(this, editor));
			((LinearLayout) mainView.findViewById(R.id.BrightnessBtnLinear))
					.setOnClickListener(new BrightnessDialogClickListener(this));
		}
		((LinearLayout) mainView.findViewById(R.id.ScreenTimeoutLinear))
				.addView(disableScreenTimeoutSwitch);
		disableScreenTimeoutSwitch.setChecked(disableScreenTimeout);
		if (!openExpertTest) {
			disableScreenTimeoutSwitch.setCheckable(false);
			disableScreenTimeoutSwitch.setOnClickListener(new ScreenTimeoutLockedClickListener(this));
		} else {
			// As with brightness, the row opens the 15/30/60-second dialog only in the live case.
			disableScreenTimeoutSwitch
					.setOnCheckedChangeListener(new ScreenTimeoutToggleListener(this, editor));
			((LinearLayout) mainView.findViewById(R.id.ScreenTimeoutBtnLinear))
					.setOnClickListener(new ScreenTimeoutDialogClickListener(this));
		}

		((LinearLayout) mainView.findViewById(R.id.NetUpdateFreqLinear))
				.addView(networkUpdateSwitch);
		networkUpdateSwitch.setChecked(networkUpdate);
		if (!openExpertTest) {
			networkUpdateSwitch.setCheckable(false);
			networkUpdateSwitch.setOnClickListener(new NetUpdateFreqLockedClickListener(this));
		} else {
			// In the live case the network row also opens the reconnect-period dialog.
			networkUpdateSwitch
					.setOnCheckedChangeListener(new NetUpdateFreqToggleListener(this, editor));
			((LinearLayout) mainView.findViewById(R.id.NetUpdateFreqBtn))
					.setOnClickListener(new NetUpdateFreqButtonClickListener(this));
		}

		((LinearLayout) mainView.findViewById(R.id.LevelModeLinear))
				.addView(disableLevelSwitch);
		disableLevelSwitch.setChecked(disableLevel);
		if (!openExpertTest) {
			disableLevelSwitch.setCheckable(false);
			disableLevelSwitch.setOnClickListener(new LevelModeLockedClickListener(this));
		} else {
			((LinearLayout) mainView.findViewById(R.id.LevelModeBtnLinear))
					.setOnClickListener(new LevelModeButtonClickListener(this));
			// In the live case the level row opens the activate-level dialog.
			disableLevelSwitch
					.setOnCheckedChangeListener(new LevelModeToggleListener(this, editor));
		}
		// Must be assigned before any listener can call setActivateLevel, which writes to this
		// label.
		activateLevelText = (TextView) mainView.findViewById(R.id.ActivateLvTV);
		activateLevelText.setText(getString(R.string.activate_at_level) + " " +
				activateLevel);
		((LinearLayout) mainView.findViewById(R.id.ScreenoffModeLinear))
				.addView(activeModeScreenOffSwitch);
		activeModeScreenOffSwitch.setChecked(activeModeScreenOff);
		if (!openExpertTest) {
			activeModeScreenOffSwitch.setCheckable(false);
			activeModeScreenOffSwitch.setOnClickListener(new ScreenOffModeLockedClickListener(this));
		} else {
			activeModeScreenOffSwitch
					.setOnCheckedChangeListener(new ScreenOffModeToggleListener(this, editor));
		}
		// The help row is wired in both cases, whatever openExpertTest is.
		helpLL.setOnClickListener(new HelpClickListener(this));

	}

	/**
	 * brightnessLevel is used directly as the checked index, matching items 0 (5%) through 5
	 * (50%); the choice goes to BrightnessChoiceListener.
	 */
	final void showBrightnessDialog() {
		final CharSequence[] items = { "5%", "10%", "20%", "30%", "40%",
				"50%" };
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getString(R.string.saver_mode_brightness));
		builder.setSingleChoiceItems(items, brightnessLevel,
				new BrightnessChoiceListener(this));
		final AlertDialog alert = builder.create();
		alert.show();
	}

	final void showScreenTimeoutDialog() {
		String sec = getString(R.string.seconds);
		final CharSequence[] items = { "15 " + sec, "30 " + sec, "60 " + sec };
		// Maps the stored milliseconds to an index: for example, 30000 gives 1, the 30-second
		// item. Any other value keeps 0, so the 15-second item shows as selected.
		int iCurrent = 0;
		switch (screenTimeoutMillis) {
		case 15000:
			iCurrent = 0;
			break;
		case 30000:
			iCurrent = 1;
			break;
		case 60000:
			iCurrent = 2;
			break;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getString(R.string.saver_mode_screen_timeout));
		builder.setSingleChoiceItems(items, iCurrent,
				new ScreenTimeoutChoiceListener(this));
		final AlertDialog alert = builder.create();
		alert.show();
	}

	final void showActivateLevelDialog() {
		final CharSequence[] items = { "10", "20", "30", "40", "50", "60",
				"70", "80", "90" };
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getString(R.string.activate_at_level));
		// Example: level 30 gives 30 / 10 - 1 = 2, the "30" item. Levels 10 to 90 map to indexes 0
		// to 8, and levels 0 to 9 give -1, which AlertDialog treats as no selection.
		int iCurrent = activateLevel / 10 - 1;
		builder.setSingleChoiceItems(items, iCurrent,
				new ActivateLevelChoiceListener(this));
		final AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Converts a dialog index to an alarm interval in milliseconds. The case order must match the
	 * items in showNetUpdateFreqDialog. Index 2, and any value not listed, falls to the two-hour
	 * default. Example: 3 gives 4 * 3,600,000 = 14,400,000 ms. The largest, six hours
	 * (21,600,000), fits in an int.
	 */
	static int toIntervalMillis(int selection) {
		int intervalMills;
		switch (selection) {
		case 0:
			intervalMills = 1000 * 60 * 30;
			break; // 30 minutes
		case 1:
			intervalMills = 1000 * 60 * 60;
			break; // 1 hour
		case 3:
			intervalMills = 1000 * 60 * 60 * 4;
			break; // 4 hour
		case 4: // 6 hour
			intervalMills = 1000 * 60 * 60 * 6;
			break;
		default:
			intervalMills = 1000 * 60 * 60 * 2;
			break; // 2 hours
		}
		// The int result is widened to long by startAlarm before it is added to the boot clock.
		return intervalMills;
	}

	/**
	 * Rebuilds the PendingIntent that startAlarm registered, with the same action, the same
	 * request code 1 and flags 0, so getBroadcast matches it and AlarmManager.cancel removes the
	 * repeating alarm. Changing the action or the request code in only one of the two methods
	 * would leave the alarm scheduled.
	 */
	protected void cancelAlarm() {

		Intent myIntent = new Intent(BatteryMonService.networkOpenAction);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1,
				myIntent, 0);
		alarmManager.cancel(pendingIntent);

	}

	/**
	 * Writes every mirrored field in one commit, then aligns each switch with its field.
	 */
	protected void saveSettings() {
		// Raised before any setChecked below, so the toggle listeners return early instead of
		// committing single keys and starting the service once for each changed switch.
		suppressListeners = true;
		SharedPreferences.Editor editor = context.getApplicationContext()
				.getSharedPreferences("com.dalsalor.kwingbatterywidget", Context.MODE_PRIVATE).edit();
		editor.putBoolean(normalModeKey, normalMode);
		editor.putBoolean(extremeModeKey, extremeMode);
		editor.putBoolean(expertModeKey, expertMode);

		editor.putBoolean(disableWifiKey, disableWifi);
		editor.putBoolean(disableMobileDataKey, disableMobileData);
		editor.putBoolean(disableBluetoothKey, disableBluetooth);
		editor.putBoolean(disableVibrateKey, disableVibrate);
		editor.putBoolean(disableBrightnessKey, disableBrightness);
		editor.putBoolean(disableScreenTimeoutKey, disableScreenTimeout);
		editor.putBoolean(disableLevelKey, disableLevel);

		editor.putBoolean(activeModeScreenOffKey, activeModeScreenOff);
		editor.putBoolean(networkUpdateKey, networkUpdate);

		editor.putInt(activateLevelKey, activateLevel);
		editor.putInt(activeBrightnessKey, brightnessLevel);
		editor.putInt(activateScreenTimeoutKey, screenTimeoutMillis);
		editor.putInt(netUpdateFreqKey, netUpdateFreq);
		// commit writes synchronously, so the values are stored before any service start that
		// follows this call.
		editor.commit();
		// setChecked is called only when the state differs, so unchanged switches fire no
		// checked-change callback.
		if (normalModeSwitch.isChecked() != normalMode)
			normalModeSwitch.setChecked(normalMode);
		if (extremeModeSwitch.isChecked() != extremeMode)
			extremeModeSwitch.setChecked(extremeMode);

		if (disableWifiSwitch.isChecked() != disableWifi)
			disableWifiSwitch.setChecked(disableWifi);
		if (disableMobileDataSwitch.isChecked() != disableMobileData)
			disableMobileDataSwitch.setChecked(disableMobileData);
		if (disableBluetoothSwitch.isChecked() != disableBluetooth)
			disableBluetoothSwitch.setChecked(disableBluetooth);
		if (disableBrightnessSwitch.isChecked() != disableBrightness)
			disableBrightnessSwitch.setChecked(disableBrightness);

		// disableVibrateSwitch exists on every release even when its row is hidden, so this
		// comparison can always be made.
		if (disableVibrateSwitch.isChecked() != disableVibrate)
			disableVibrateSwitch.setChecked(disableVibrate);
		if (disableScreenTimeoutSwitch.isChecked() != disableScreenTimeout)
			disableScreenTimeoutSwitch.setChecked(disableScreenTimeout);

		if (networkUpdateSwitch.isChecked() != networkUpdate)
			networkUpdateSwitch.setChecked(networkUpdate);
		if (disableLevelSwitch.isChecked() != disableLevel)
			disableLevelSwitch.setChecked(disableLevel);
		if (activeModeScreenOffSwitch.isChecked() != activeModeScreenOff)
			activeModeScreenOffSwitch.setChecked(activeModeScreenOff);
		// Lowered only after every switch is aligned; from here on, user taps reach the listeners
		// again.
		suppressListeners = false;
	}

	/**
	 * Schedules a repeating networkOpenAction broadcast. For example, frequency 0 gives 1,800,000
	 * ms, so the first broadcast fires 30 minutes from now and then every 30 minutes.
	 * ELAPSED_REALTIME_WAKEUP counts from boot and wakes the device. The PendingIntent matches the
	 * one cancelAlarm builds, so calling this again replaces the earlier schedule instead of
	 * adding another.
	 */
	protected void startAlarm() {

		Intent myIntent = new Intent(BatteryMonService.networkOpenAction);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		long intervalMills = toIntervalMillis(netUpdateFreq);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1,
				myIntent, 0);
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + intervalMills, intervalMills,
				pendingIntent);

	}

	/**
	 * The item order must stay aligned with the cases in toIntervalMillis, and netUpdateFreq is
	 * used directly as the checked index from 0 to 4.
	 */
	protected void showNetUpdateFreqDialog() {// choose the network reconnecting
												// period
		String minute = getString(R.string.minutes);
		String hour = getString(R.string.hour);
		String hours = getString(R.string.hours);
		final CharSequence[] items = { "30 " + minute, "1 " + hour,
				"2 " + hours, "4 " + hours, "6 " + hours };
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getString(R.string.network_reconnecting_period));
		builder.setSingleChoiceItems(items, netUpdateFreq,
				new NetUpdateFreqChoiceListener(this));
		final AlertDialog alert = builder.create();
		alert.show();
	}
}
