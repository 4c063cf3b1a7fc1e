/*
 * Robolectric tests for StatusShow's battery page. Each test seeds level history and preferences,
 * then opens the activity with the same sticky battery broadcast. It then reads the page's views,
 * or taps rows and checks the activities, services and dialogs started. Two tests call
 * ConsumptionGraphTask and LevelHistoryStore directly, without the UI. AsyncTasks run inline, so
 * results are ready once open returns.
 */
package com.dalsalor.kwingbatterywidgettrial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Locale;

/** Issue 4: the battery page (StatusShow page 1) and its graphs. */
@RunWith(RobolectricTestRunner.class)
public class BatteryPageTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Seconds since the epoch, the unit the LevelRecord times in these tests use.
	 */
	private final long now = System.currentTimeMillis() / 1000;
	/**
	 * Set by open; every view helper reads it, so open must run first.
	 */
	private StatusShow show;

	@Before
	public void runTasksInline() {
		// Background work runs on the test thread. Results posted to the main looper run when open
		// idles it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Each call opens and closes its own store, so no store stays open while the activity starts.
	 */
	private void addHistory(int level, long time) {
		LevelHistoryStore store = new LevelHistoryStore(app);
		store.insert(new LevelRecord(level, time));
		store.close();
	}

	private SharedPreferences prefs() {
		// Mode 0 is private mode; the tests write keys straight into this file before the activity
		// starts.
		return app.getSharedPreferences("com.dalsalor.kwingbatterywidget", 0);
	}

	private void open() {
		// Not a first run, so StatusShow starts no DragIndicator timer.
		prefs().edit().putInt("app_version", 1).putBoolean("release_note_read", true).commit();
		// Every test gets level 80 of 100, good health, 4100 mV and 305, a temperature in tenths
		// of a degree that the page shows as 30.5 ℃.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80)
				.putExtra("scale", 100).putExtra("health", BatteryManager.BATTERY_HEALTH_GOOD)
				.putExtra("voltage", 4100).putExtra("temperature", 305));
		// Each call builds a new activity, so a test can change preferences and open again.
		show = Robolectric.buildActivity(StatusShow.class).setup().get();
		// Delayed tasks run as well, so posted layout and data work finish before the assertions.
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
	}

	// The page the pager shows (StatusShow's own instantiateItem adds a second, unlaid-out one).
	private BatteryStatusFragment page() {
		// Position 1 of the pager, found by FragmentPagerAdapter's tag format.
		return (BatteryStatusFragment) show.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.Pager + ":1");
	}

	private View find(int id) {
		return page().getView().findViewById(id);
	}

	private String text(int id) {
		return ((TextView) find(id)).getText().toString();
	}

	private View graph() {
		// The graph is child 0 of GraphLinear; after a tap on the detail row, that child is of the
		// other graph type.
		return ((ViewGroup) find(R.id.GraphLinear)).getChildAt(0);
	}

	/**
	 * Clicks, lets the main looper run, and returns the next activity the app started, or null if
	 * none was started.
	 */
	private Intent tap(int id) {
		find(id).performClick();
		ShadowLooper.idleMainLooper();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void pageShowsBatteryAndSwitchesGraphs() {
		// History of 90, 85 and 80 over about two hours; the last record equals the broadcast
		// level.
		addHistory(90, now - 7000);
		addHistory(85, now - 3600);
		addHistory(80, now - 600);
		open();
		assertEquals("80", text(R.id.levelValueTextView));
		assertEquals("Good", text(R.id.healthValueTextView));
		assertEquals("4100mV", text(R.id.voltageValueTextView));
		// The pattern allows any number of spaces before the Fahrenheit sign; 30.5 ℃ is 86.9 °F.
		assertTrue(text(R.id.temperatureValueTextView), text(R.id.temperatureValueTextView).matches("30.5 \u2103 / 86.9 +\u00B0F"));
		// With no stored rate preferences, both remaining-time texts show Calculating.
		assertEquals("Calculating", text(R.id.instantRemainTimeTV));
		assertEquals("Calculating", text(R.id.averageRemainRunningTV));
		assertTrue(graph() instanceof com.jjoe64.graphview.LineGraphView);
		// A positive height shows that the graph was laid out, not only added.
		assertTrue(graph().getHeight() > 0);

		// Each tap on this row swaps between the line graph and the bar graph.
		tap(R.id.detailedPCLinearLayout);
		assertTrue(graph() instanceof com.jjoe64.graphview.BarGraphView);
		tap(R.id.detailedPCLinearLayout);
		assertTrue(graph() instanceof com.jjoe64.graphview.LineGraphView);
	}

	@Test
	public void sameLevelAsLastRecordMovesItToNow() {
		// The 80 record is older than now and equals the broadcast level, so index 1 is expected
		// to carry the current time.
		addHistory(81, now - 7000);
		addHistory(80, now - 3000);
		open();
		assertTrue(page().items.get(1).time >= now);
	}

	@Test
	public void remainingHoursFromStoredRates() {
		// Instant rate: 80 / 10 = 8 hours. Average: 40 levels over 7200000 ms, which is 2 hours,
		// gives 20 per hour, and 80 / 20 = 4 hours.
		prefs().edit().putFloat("instant_pc", 10f)
				.putLong("total_elapsed_time", 7200000L).putInt("total_level", 40).commit();
		open();
		assertEquals("8 hours", text(R.id.instantRemainTimeTV));
		assertEquals("4 hours", text(R.id.averageRemainRunningTV));
		// A decimal-comma locale: 25 levels over 2 hours is 12,5 per hour.
		Locale.setDefault(Locale.GERMANY);
		// 80 / 12.5 = 6.4, shown as 6,4 in this locale.
		prefs().edit().putInt("total_level", 25).commit();
		open();
		assertEquals("6,4 hours", text(R.id.averageRemainRunningTV));
	}

	@Test
	public void kernelLevelSettingKeepsBroadcastLevelWhenFileGivesNone() {
		// This machine has no charge_counter file, as many devices report none in 0..115.
		prefs().edit().putInt("one_percent_hack", 0).commit();
		open();
		assertEquals("80", text(R.id.levelValueTextView));
	}

	@Test
	public void statusBarSwitchStoresAndStartsService() {
		open();
		// The switch is the row's last child; performClick turns it on.
		ViewGroup row = (ViewGroup) find(R.id.ActivateStatusIconLinear);
		((CompoundButton) row.getChildAt(row.getChildCount() - 1)).performClick();
		assertTrue(prefs().getBoolean("status_bar_icon", false));
		assertEquals(BatteryMonService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void menuAndUpgradeRowsOpenDialogs() {
		open();
		// In the menu dialog, the negative button leads to the publisher search and the positive
		// button to About.
		tap(R.id.MenuLinear);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The publisher is the second part of the package name.
		assertEquals("market://search?q=pub:dalsalor", shadowOf(app).getNextStartedActivity().getDataString());
		tap(R.id.MenuLinear);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(About.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// The upgrade row opens the buy dialog, where item 1 is the Amazon store link.
		tap(R.id.UpgradeLinear);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("amzn://apps/android?p=com.dalsalor.glowingbatterywidget",
				shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void consumptionPerHourSplitsIntervalsAtHourEnds() {
		// A fresh fragment with no view; only items is set, and ConsumptionGraphTask reads it.
		BatteryStatusFragment page = new BatteryStatusFragment();
		// 1 level per interval; hours end at 3600 and 7200, the span ends at 7500.
		page.items = new ArrayList<>();
		page.items.add(new LevelRecord(100, 0));
		page.items.add(new LevelRecord(99, 2000));
		page.items.add(new LevelRecord(98, 4000));
		page.items.add(new LevelRecord(97, 7500));
		// Hour 1 gets 1 level for 100 to 99 over 0 to 2000, plus 1600 of the 2000 s of 99 to 98,
		// which is 0.8, for 1.8 in all. Hour 2 gets the remaining 0.2 plus 3200 of the 3500 s of
		// 98 to 97. The last 300 s fall after 7200.
		assertArrayEquals(new float[] {1.8f, 0.2f + 3200f / 3500, 300f / 3500},
				new ConsumptionGraphTask(page).doInBackground(), 1e-4f);
		// One interval spanning both hours: each hour gets its share of the level.
		page.items.subList(1, 3).clear();
		page.items.set(1, new LevelRecord(99, 9000));
		assertArrayEquals(new float[] {0.4f, 0.4f, 0.2f}, new ConsumptionGraphTask(page).doInBackground(), 1e-4f);
	}

	@Test
	public void levelsForHoursKeepsOnlyTheLastHoursOldestFirst() {
		// The 25-hour-old record falls outside a 20-hour window; the records 5 hours and 60 s old
		// remain.
		addHistory(70, now - 25 * 3600);
		addHistory(60, now - 5 * 3600);
		addHistory(50, now - 60);
		LevelHistoryStore store = new LevelHistoryStore(app);
		ArrayList<?> levels = store.getLevelsForHours(20);
		store.close();
		// Only two records come back, ordered from oldest to newest.
		assertEquals(2, levels.size());
		assertEquals(60, ((LevelRecord) levels.get(0)).level);
		assertEquals(50, ((LevelRecord) levels.get(1)).level);
	}
}
