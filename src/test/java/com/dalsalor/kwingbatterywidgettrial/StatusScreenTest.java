/*
 * Checks the main status activity and the screens reached from it: the first-run setup, the rating
 * prompt, the one-time tips on pages 0 and 2, the drag indicator and release note, the buy dialog,
 * About, and ReleaseNote. Most tests call openSeen, which writes a "returning user of this
 * version" state before the activity is built, so first-run screens stay out of the way. Each
 * started activity is read through next, which drains the main looper first, so delayed or posted
 * starts are included.
 */
package com.dalsalor.kwingbatterywidgettrial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;

import com.dalsalor.glowingbatterywidgettrial.R;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Issue 3: the status screen, its tips, release note, page 0, About and ReleaseNote. */
@RunWith(RobolectricTestRunner.class)
public class StatusScreenTest {
	private static final String FULL = "com.dalsalor.glowingbatterywidget";
	/**
	 * One day in milliseconds, compared against the stored first-open time.
	 */
	private static final long DAY = 24 * 3600 * 1000L;
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("com.dalsalor.kwingbatterywidget", 0);

	private StatusShow open() {
		// Only a level is given, no scale, so the activity has a battery reading as soon as it is
		// built.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50));
		StatusShow show = Robolectric.buildActivity(StatusShow.class).setup().get();
		ShadowLooper.idleMainLooper();
		return show;
	}

	/** A returning user of this version who has read the release note. */
	private StatusShow openSeen(long firstOpen) {
		// Version 1 is the value a first run stores (see the first test), so this counts as the
		// same version.
		prefs.edit().putInt("app_version", 1).putBoolean("release_note_read", true)
				.putLong("first_open_time", firstOpen).commit();
		return open();
	}

	private Intent next() {
		// Posted work must run before a started activity can appear in the queue.
		ShadowLooper.idleMainLooper();
		return shadowOf(app).getNextStartedActivity();
	}

	private Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		return next();
	}

	@Test
	public void firstRunOpensPageOneStoresVersionAndShowsDragIndicator() throws Exception {
		StatusShow show = open();
		ViewPager pager = (ViewPager) show.findViewById(R.id.Pager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(3, pager.getAdapter().getCount());
		assertTrue(show.findViewById(R.id.Indicator) instanceof CirclePageIndicator);
		assertEquals(1, prefs.getInt("app_version", 0));
		assertFalse(prefs.getBoolean("release_note_read", true));
		assertTrue(prefs.getBoolean("open_expert_test", false));
		Thread.sleep(1500);
		assertEquals(DragIndicator.class.getName(), next().getComponent().getClassName());
	}

	private AlertDialog rateDialog() {
		// A first open 16 days ago is past the threshold, so the dialog shows. The first check in
		// the test uses 14 days, which is not.
		openSeen(System.currentTimeMillis() - 16 * DAY);
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(rate.isShowing());
		return rate;
	}

	@Test
	public void rateDialogAfterFifteenDays() {
		openSeen(System.currentTimeMillis() - 14 * DAY);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		rateDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("market://details?id=com.dalsalor.glowingbatterywidgettrial", next().getDataString());
		assertTrue(prefs.getBoolean("rate_app", false));

		prefs.edit().putBoolean("rate_app", false).commit();
		rateDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(prefs.getLong("first_open_time", 0) > System.currentTimeMillis() - DAY);
		assertFalse(prefs.getBoolean("rate_app", false));

		rateDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertNull(next());
		assertTrue(prefs.getBoolean("rate_app", false));

		// No app handles the market link: the choice is still stored and the dialog closes.
		prefs.edit().putBoolean("rate_app", false).commit();
		// With activity checking on, starting an activity that nothing resolves fails. This tests
		// the path where the market link cannot open.
		shadowOf(app).checkActivities(true);
		AlertDialog rate = rateDialog();
		rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertNull(next());
		assertTrue(prefs.getBoolean("rate_app", false) && !rate.isShowing());
	}

	@Test
	public void firstVisitToPageZeroAndTwoOpensTipsOnce() {
		ViewPager pager = (ViewPager) openSeen(System.currentTimeMillis()).findViewById(R.id.Pager);
		pager.setCurrentItem(0, false);
		assertEquals(MainStatusFragment.APP_LIST_TIPS_ACTION, next().getAction());
		pager.setCurrentItem(2, false);
		assertEquals(SaverSettingsFragment.saverTipsKey, next().getAction());
		pager.setCurrentItem(0, false);
		assertNull(next());
	}

	@Test
	public void dragIndicatorOpensReleaseNoteTips() {
		Activity drag = Robolectric.buildActivity(DragIndicator.class).setup().get();
		Intent tips = next();
		assertEquals("release_note", tips.getAction());
		assertTrue(prefs.getBoolean("release_note_read", false));
		assertTrue(click(drag, R.id.DragIndicatorLinear) == null && drag.isFinishing());

		Activity note = Robolectric.buildActivity(UserTips.class, tips).setup().get();
		assertEquals("market://details?id=" + FULL, click(note, R.id.promoteIV).getDataString());
		click(note, R.id.CloseBtn);
		assertTrue(note.isFinishing());
	}

	@Test
	public void pageZeroHeaderOpensTipsAndPromoOpensBuyDialog() {
		StatusShow show = openSeen(System.currentTimeMillis());
		assertEquals(MainStatusFragment.APP_LIST_TIPS_ACTION, click(show, R.id.AppListHeadLinear).getAction());
		String[] stores = {"market://details?id=" + FULL, "amzn://apps/android?p=" + FULL, null};
		for (int i = 0; i < 3; i++) {
			click(show, R.id.AppMonitorPromoteLinear);
			AlertDialog buy = ShadowAlertDialog.getLatestAlertDialog();
			shadowOf(buy).clickOnItem(i);
			Intent store = next();
			assertEquals(stores[i], store == null ? null : store.getDataString());
			assertFalse(buy.isShowing());
		}
	}

	@Test
	public void aboutOpensFeedbackAndLinks() {
		// Feedback opens a chooser that wraps a mail intent. The two link labels each open their
		// own web page.
		Activity about = Robolectric.buildActivity(About.class).setup().get();
		Intent mail = click(about, R.id.feedback_textview);
		assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
		assertTrue(((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString().contains("to=support@feedback.example"));
		assertEquals("https://www.example.com/switch-open", click(about, R.id.SwitchOpenTV).getDataString());
		assertEquals("https://www.example.com/graph-view", click(about, R.id.GraphViewTV).getDataString());
	}

	@Test
	public void releaseNoteHasThreePagesAndLastItemCloses() {
		ActivityController<ReleaseNote> controller = Robolectric.buildActivity(ReleaseNote.class).setup();
		ViewPager pager = (ViewPager) controller.get().findViewById(R.id.Pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertTrue(controller.get().findViewById(R.id.Indicator) instanceof CirclePageIndicator);
		pager.setCurrentItem(2, false);
		// Rotation: the pages are re-created by the framework and keep their index.
		Activity note = controller.recreate().get();
		click(note, R.id.releasenote_frag_item_linear);
		assertTrue(note.isFinishing());
	}
}
