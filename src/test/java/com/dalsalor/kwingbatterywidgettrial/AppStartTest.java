/*
 * A Robolectric test that resolves the launcher activity for this package and starts it with a
 * battery broadcast already sticky. It checks that the pager opens on the battery page and shows
 * the broadcast level. It relies on the query returning StatusShow first.
 */
package com.dalsalor.kwingbatterywidgettrial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dalsalor.glowingbatterywidgettrial.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** Starts the app as the launcher does and shows its battery page (README's start command). */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherOpensStatusShowOnBatteryPage() {
		// The test's application context, used both to send the broadcast and to query the package
		// manager.
		android.content.Context app = RuntimeEnvironment.getApplication();
		// The system keeps a sticky battery broadcast; the host sends it here.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80)
				.putExtra("scale", 100).putExtra("health", 2).putExtra("voltage", 4100)
				.putExtra("temperature", 305));
		// Restricting the query to the app's own package keeps other launcher activities out of
		// the result.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
		assertEquals(StatusShow.class.getName(), found.get(0).activityInfo.name);

		// The activity is built from the resolved intent, so it starts as a launcher tap would.
		// setup takes it through create, start, resume and visible.
		StatusShow show = Robolectric.buildActivity(StatusShow.class,
				launch.setClassName(app, found.get(0).activityInfo.name)).setup().get();
		// Runs the tasks queued on the main looper, which the pager's fragments need before their
		// views can be found.
		ShadowLooper.idleMainLooper();
		ViewPager pager = (ViewPager) show.findViewById(R.id.Pager);
		// There are three pages, and the pager opens on index 1, the middle one.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// FragmentPagerAdapter tags each fragment android:switcher:<pager id>:<position>, so
		// position 1 finds the battery page.
		android.view.View page = show.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.Pager + ":1").getView();
		TextView level = (TextView) page.findViewById(R.id.levelValueTextView);
		assertTrue(level.isShown());
		// 80 is the broadcast's level extra, with a scale of 100.
		assertEquals("80", level.getText().toString());
		System.out.println("StatusShow battery page: level " + level.getText() + ", health "
				+ ((TextView) page.findViewById(R.id.healthValueTextView)).getText());
	}
}
