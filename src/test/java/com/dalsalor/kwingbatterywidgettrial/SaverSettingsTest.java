/*
 * Drives the saver-settings page of StatusShow through its real views and checks what each tap
 * leaves behind: stored preferences, switch states, panel visibility, alarms, dialogs, toasts and
 * service starts. Every test first calls open, which sets the shared state (trial lock, version,
 * battery level) before the activity is built and then fetches the fragment on page 2. The helpers
 * sw, tap and serviceStarted all read the root view or the started-service queue that open
 * prepares, so open must run first in each test.
 */
package com.dalsalor.kwingbatterywidgettrial;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsalor.glowingbatterywidgettrial.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric supplies the Android framework, so preferences, alarms and started intents can be
 * inspected directly.
 */
@RunWith(RobolectricTestRunner.class)
public class SaverSettingsTest {

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * This is the same preferences file the app code reads, so values written here reach the
	 * fragment and the service.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences("com.dalsalor.kwingbatterywidget", 0);
	private final ShadowApplication sa = shadowOf(RuntimeEnvironment.getApplication());
	private View root;

	/** Opens StatusShow on page 2 as an installed (not first) run with the given trial lock. */
	private SaverSettingsFragment open(boolean unlocked) throws Exception {
		int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		prefs.edit().putBoolean("open_expert_test", unlocked).putInt("app_version", version)
				.putBoolean("release_note_read", true).commit();
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
		Intent start = new Intent(app, StatusShow.class).putExtra(StatusShow.openPagePositionKey, 2);
		StatusShow show = Robolectric.buildActivity(StatusShow.class, start).setup().get();
		// Drains posted work so the pager has attached its fragments before they are looked up.
		shadowOf(Looper.getMainLooper()).idle();
		// FragmentPagerAdapter tags its fragments "android:switcher:" + pager id + ":" + position,
		// so this finds the fragment on page 2.
		SaverSettingsFragment frag = (SaverSettingsFragment) show.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.Pager + ":2");
		root = frag.getView();
		// Service starts made while the page opens are discarded, so serviceStarted reports only
		// starts caused by the test's own taps.
		sa.clearStartedServices();
		return frag;
	}

	/** The switch onActivityCreated appended to the given container. */
	private SettingSwitch sw(int id) {
		ViewGroup g = (ViewGroup) root.findViewById(id);
		return (SettingSwitch) g.getChildAt(g.getChildCount() - 1);
	}

	private void tap(int id) {
		root.findViewById(id).performClick();
	}

	/**
	 * Takes one intent off the started-service queue. A second call therefore looks at the next
	 * start and does not see this one again.
	 */
	private boolean serviceStarted() {
		Intent i = sa.getNextStartedService();
		return i != null && BatteryMonService.class.getName().equals(i.getComponent().getClassName());
	}

	@Test
	public void headersSwitchPanelAndHighlight() throws Exception {
		open(true);
		assertEquals(View.VISIBLE, root.findViewById(R.id.NormalSettingRela).getVisibility());
		tap(R.id.ExpertLinear);
		assertEquals(View.GONE, root.findViewById(R.id.NormalSettingRela).getVisibility());
		assertEquals(View.VISIBLE, root.findViewById(R.id.ExpertSettingLinear).getVisibility());
		assertNotNull(root.findViewById(R.id.ExpertLinear).getBackground());
		assertNull(root.findViewById(R.id.NormalLinear).getBackground());
		tap(R.id.ExtreLinear);
		assertEquals(View.VISIBLE, root.findViewById(R.id.ExtremeSettingRela).getVisibility());
		assertEquals(View.GONE, root.findViewById(R.id.ExpertSettingLinear).getVisibility());
		assertNull(root.findViewById(R.id.ExpertLinear).getBackground());
		assertFalse(prefs.contains(SaverSettingsFragment.expertModeKey));
	}

	@Test
	public void normalPresetStoresItsValues() throws Exception {
		open(true);
		sw(R.id.NorBtnLinear).performClick();
		assertTrue(prefs.getBoolean("normal_mode", false));
		assertTrue(prefs.getBoolean("disable_wifi", false));
		assertFalse(prefs.getBoolean("disable_brightness", true));
		assertEquals(1, prefs.getInt("net_update_freq", -1));
		assertTrue(sw(R.id.DisWifiLinear).isChecked());
		assertTrue(serviceStarted());
	}

	@Test
	public void extremePresetReplacesNormal() throws Exception {
		open(true);
		sw(R.id.NorBtnLinear).performClick();
		sw(R.id.ExtBtnLinear).performClick();
		assertTrue(prefs.getBoolean("extreme_mode", false));
		assertFalse(prefs.getBoolean("normal_mode", true));
		assertFalse(sw(R.id.NorBtnLinear).isChecked());
		assertTrue(prefs.getBoolean("disable_brightness", false));
		assertEquals(20, prefs.getInt("activate_level", -1));
		assertTrue(((TextView) root.findViewById(R.id.ActivateLvTV)).getText().toString().endsWith(" 20"));
		ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		assertEquals(SaverSettingsFragment.toIntervalMillis(3), am.peekNextScheduledAlarm().getIntervalMs());
		sw(R.id.ExtBtnLinear).performClick();
		assertFalse(prefs.getBoolean("extreme_mode", true));
		assertFalse(prefs.getBoolean("disable_wifi", true));
		assertNull(am.peekNextScheduledAlarm());
	}

	@Test
	public void unlockedSwitchStoresAndStartsService() throws Exception {
		open(true);
		sw(R.id.DisWifiLinear).performClick();
		assertTrue(prefs.getBoolean("disable_wifi", false));
		assertTrue(serviceStarted());
		// A feature switch selects expert mode, and a later picker's save keeps it.
		sw(R.id.BluetoothLinear).performClick();
		tap(R.id.ScreenTimeoutBtnLinear);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertTrue(prefs.getBoolean(SaverSettingsFragment.expertModeKey, false));
	}

	@Test
	public void lockedSwitchOnlyShowsToast() throws Exception {
		open(false);
		SettingSwitch s = sw(R.id.LevelModeLinear);
		s.performClick();
		assertFalse(s.isChecked());
		assertEquals(app.getString(R.string.only_available_in_full_version), ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.contains("disable_level"));
		assertFalse(serviceStarted());
	}

	@Test
	public void pickerChoiceStoresValue() throws Exception {
		open(true);
		tap(R.id.ScreenTimeoutBtnLinear);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(d).clickOnItem(2);
		assertEquals(60000, prefs.getInt("activate_screen_timeout", -1));
		assertFalse(d.isShowing());
		assertTrue(serviceStarted());
	}

	@Test
	public void networkUpdateArmsAndCancelsAlarm() throws Exception {
		open(true);
		ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		sw(R.id.NetUpdateFreqLinear).performClick();
		assertEquals(3600000L, am.peekNextScheduledAlarm().getIntervalMs());
		tap(R.id.NetUpdateFreqBtn);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(1800000L, am.peekNextScheduledAlarm().getIntervalMs());
		assertEquals(0, prefs.getInt("net_update_freq", -1));
		sw(R.id.NetUpdateFreqLinear).performClick();
		assertFalse(prefs.getBoolean("network_update", true));
		assertNull(am.peekNextScheduledAlarm());
	}

	@Test
	public void helpOpensSaverTips() throws Exception {
		open(true);
		tap(R.id.HelpLinear);
		Intent i = sa.getNextStartedActivity();
		assertEquals(SaverSettingsFragment.saverTipsKey, i.getAction());
		assertEquals(UserTips.class.getName(), i.getComponent().getClassName());
	}
}
