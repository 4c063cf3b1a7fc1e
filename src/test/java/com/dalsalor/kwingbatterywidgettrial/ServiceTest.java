/*
 * Exercises BatteryMonService and its helpers by feeding them broadcasts and alarms, then reading
 * back stored totals, level history, the foreground notification, widget text, system settings and
 * Wi-Fi state. Every event goes through send, which broadcasts and then drains the main looper, so
 * the receivers have run before anything is asserted. Time-based values are computed from the
 * simulated clock, which the tests move forward explicitly. The service's static mode flags
 * outlive a single test, so setUp clears them.
 */
package com.dalsalor.kwingbatterywidgettrial;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.dalsalor.glowingbatterywidgettrial.R;
import com.dalsalor.kwingbatterywidgettrial.levelhistory.LevelHistoryStore;
import com.dalsalor.kwingbatterywidgettrial.levelhistory.LevelRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServiceTest {
	/**
	 * Both fields are set fresh in setUp before each test.
	 */
	Application app;
	SharedPreferences prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("com.dalsalor.kwingbatterywidget", Context.MODE_PRIVATE);
		// Each test starts with this key set to 1, so every service run reads the same value.
		prefs.edit().putInt("one_percent_hack", 1).commit();
		// The mode flags are static and keep their value between tests in one run, so they are
		// reset here.
		BatteryMonService.lvModeOn = false;
		BatteryMonService.screenModeOn = false;
		// Moves the simulated clock forward before each test, so the first broadcast lands at a
		// clock value well past zero.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(600));
	}

	BatteryMonService start() {
		// Creates the service and delivers one start command, so its receivers are registered
		// before any broadcast is sent.
		return Robolectric.buildService(BatteryMonService.class).create().startCommand(0, 1).get();
	}

	/**
	 * Draining the main looper after each broadcast means the receivers have finished when the
	 * caller goes on to assert.
	 */
	void send(Intent i) {
		app.sendBroadcast(i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	void battery(int level, int scale, int status) {
		send(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_SCALE, scale).putExtra(BatteryManager.EXTRA_STATUS, status));
	}

	static final int DISCHARGING = BatteryManager.BATTERY_STATUS_DISCHARGING;

	/** Job 10: scaling, drain totals, instant rate, level history and the status-bar notification. */
	@Test
	public void batteryBroadcastsUpdateTotalsHistoryAndNotification() {
		prefs.edit().putBoolean("status_bar_icon", true).commit();
		LevelHistoryStore store = new LevelHistoryStore(app);
		store.insert(new LevelRecord(90, System.currentTimeMillis() / 1000 - 40 * 3600));
		store.close();
		BatteryMonService s = start();
		battery(160, 200, DISCHARGING);
		assertEquals(80, prefs.getInt("last_level", 0));
		ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
		battery(79, 100, DISCHARGING);
		assertEquals(1, prefs.getInt("total_level", 0));
		assertEquals(600000L, prefs.getLong("total_elapsed_time", 0));
		assertEquals(6f, prefs.getFloat("instant_pc", 0), 0.01f);
		store = new LevelHistoryStore(app);
		assertEquals(2, store.getLevelsForHours(48).size()); // the 40-hour-old row was wiped
		store.close();
		Notification n = shadowOf(s).getLastForegroundNotification();
		assertEquals(R.drawable.ic_statusbar_79, n.icon);
		assertEquals(app.getString(R.string.instant_remain_time) + " 13.17  hours", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(app.getString(R.string.average_remain_time) + " 13.17  hours", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// A decimal-comma locale: 2 levels over 25 minutes is 4,8 per hour.
		Locale.setDefault(Locale.GERMANY);
		ShadowSystemClock.advanceBy(Duration.ofMinutes(15));
		battery(78, 100, DISCHARGING);
		n = shadowOf(s).getLastForegroundNotification();
		assertEquals(app.getString(R.string.average_remain_time) + " 16,25  hours", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	/**
	 * Reads the centre percentage text from the views the widget manager last drew for this id.
	 */
	String centre(int id) {
		return ((TextView) shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById(R.id.centertext_textview)).getText().toString();
	}

	@Test
	public void widgetsRedrawOnlyWhileScreenOn() {
		int id = 3;
		shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(id, new ComponentName(app, WidgetProvider.class));
		start();
		battery(50, 100, DISCHARGING);
		assertEquals("50", centre(id));
		send(new Intent(Intent.ACTION_SCREEN_OFF));
		battery(49, 100, DISCHARGING);
		assertEquals("50", centre(id));
		send(new Intent(Intent.ACTION_SCREEN_ON));
		assertEquals("49", centre(id));
	}

	/** Low-level saver: below the threshold the saver values go in, charging puts the saved ones back. */
	@Test
	public void lowLevelModeAppliesAndRestoresSettings() {
		prefs.edit().putBoolean(SaverSettingsFragment.disableLevelKey, true).putInt(SaverSettingsFragment.activateLevelKey, 30)
				.putBoolean(SaverSettingsFragment.disableWifiKey, false).putBoolean(SaverSettingsFragment.disableMobileDataKey, false)
				.putBoolean(SaverSettingsFragment.disableBluetoothKey, false).putBoolean(SaverSettingsFragment.disableVibrateKey, false)
				.putBoolean(SaverSettingsFragment.disableScreenTimeoutKey, true).putBoolean(SaverSettingsFragment.disableBrightnessKey, true)
				.putInt(SaverSettingsFragment.activeBrightnessKey, 2).commit();
		// Manual brightness mode (0) is set so that the numeric brightness value is the one that
		// counts.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 120);
		start();
		battery(20, 100, DISCHARGING);
		assertTrue(BatteryMonService.lvModeOn);
		assertEquals(15000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
		assertEquals(50, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
		Intent act = shadowOf(app).getNextStartedActivity();
		assertEquals(BrightnessAct.class.getName(), act.getComponent().getClassName());
		assertEquals(75, act.getIntExtra(SaverSettingsFragment.activeBrightnessKey, 0));
		battery(21, 100, BatteryManager.BATTERY_STATUS_CHARGING);
		assertFalse(BatteryMonService.lvModeOn);
		assertEquals(60000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
		assertEquals(120, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
		assertEquals(BrightnessAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/** The traffic checkers time their 2 s on the real clock, so some real time must pass too. */
	static void idleTwoSeconds() throws InterruptedException {
		Thread.sleep(5);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** Screen-off mode turns idle Wi-Fi off; the network alarms open it and close it again. */
	@Test
	public void screenOffModeAndNetworkAlarms() throws Exception {
		prefs.edit().putBoolean(SaverSettingsFragment.activeModeScreenOffKey, true).putBoolean(SaverSettingsFragment.networkUpdateKey, true)
				.putBoolean(SaverSettingsFragment.disableMobileDataKey, false).putBoolean(SaverSettingsFragment.disableBluetoothKey, false).commit();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		start();
		send(new Intent(Intent.ACTION_SCREEN_OFF));
		assertTrue(BatteryMonService.screenModeOn);
		idleTwoSeconds();
		assertFalse(wifi.isWifiEnabled());

		send(new Intent(BatteryMonService.networkOpenAction));
		assertTrue(wifi.isWifiEnabled());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm close = alarms.getNextScheduledAlarm();
		assertEquals(BatteryMonService.networkCloseAction, shadowOf(close.operation).getSavedIntent().getAction());
		// The intent saved in the alarm is broadcast directly, which stands in for the alarm
		// firing.
		send(shadowOf(close.operation).getSavedIntent());
		idleTwoSeconds();
		assertFalse(wifi.isWifiEnabled());

		send(new Intent(Intent.ACTION_SCREEN_ON));
		assertFalse(BatteryMonService.screenModeOn);
		assertTrue(wifi.isWifiEnabled());
	}

	/** Job 11. */
	@Test
	public void bootClearsModeFlagsArmsAlarmAndStartsService() {
		// The boot receiver removes the stored low-level flag and arms the network-open alarm at
		// toIntervalMillis(1). It also starts BatteryMonService.
		prefs.edit().putBoolean(BatteryMonService.lvModePrefKey, true).putBoolean(SaverSettingsFragment.activeModeScreenOffKey, true)
				.putBoolean(SaverSettingsFragment.networkUpdateKey, true).putBoolean(SaverSettingsFragment.disableWifiKey, true).commit();
		send(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertFalse(prefs.contains(BatteryMonService.lvModePrefKey));
		ShadowAlarmManager.ScheduledAlarm open = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(BatteryMonService.networkOpenAction, shadowOf(open.operation).getSavedIntent().getAction());
		assertEquals(SaverSettingsFragment.toIntervalMillis(1), open.interval);
		assertEquals(BatteryMonService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	/** Job 12. */
	@Test
	public void brightnessActAppliesBrightnessAndFinishes() throws Exception {
		// The window brightness runs from 0 to 1, so 51 is expected to come out as 0.2, which is
		// 51 out of 255.
		Intent i = new Intent(app, BrightnessAct.class).putExtra(SaverSettingsFragment.activeBrightnessKey, 51);
		BrightnessAct act = Robolectric.buildActivity(BrightnessAct.class, i).setup().get();
		assertEquals(0.2f, act.getWindow().getAttributes().screenBrightness, 0.001f);
		// The finish runs on a real thread, so real time has to pass. The loop polls every 50 ms
		// and gives up after 60 rounds, about 3 s.
		for (int n = 0; n < 60 && !act.isFinishing(); n++) Thread.sleep(50); // BrightnessFinishThread waits 500 ms
		assertTrue(act.isFinishing());
	}
}
