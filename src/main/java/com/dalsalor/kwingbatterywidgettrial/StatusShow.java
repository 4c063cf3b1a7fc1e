/*
 * Hosts the main swipeable status screen and runs several startup checks against one shared
 * preferences file. On create it opens the page named by the start intent and keeps a handle to
 * the battery status fragment. It watches page changes only while a page note is unread, records
 * version changes and the first open time, and may offer a rating dialog. On resume, an unread
 * release note schedules a drag task one second later. On destroy it cancels any graph tasks still
 * running, and an OK result is forwarded to the settings fragment.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.dalsalor.glowingbatterywidgettrial.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.Timer;

public class StatusShow extends FragmentActivity {
	
	Context context;
	/**
	 * Intent extra naming the page to open; onCreate defaults it to 1, the index the battery
	 * status fragment is read from.
	 */
	static String openPagePositionKey = "com.dalsalor.kwingbatterywidget.open_page_position";
	private ViewPager pager; // The pager widget, which allows swiping horizontally between pages.
	private StatusPagerAdapter pagerAdapter; // The pager adapter, which provides the pages to the view pager widget.
	
	/**
	 * Preference keys read by other classes as well; DragIndicator clears the two note keys when
	 * the release note is shown.
	 */
	static String firstOpenTimeKey = "first_open_time";
	static String trialDayKey = "trial_day";
	static String rateAppKey = "rate_app";
	
	static String frag2NoteKey = "read_frag2_note";
	static String frag0NoteKey = "read_frag0_note";
	static String buyFullNoticeIntervalKey  = "buy_full notice interval";
	
	/**
	 * Loaded once in onCreate; the page change listener is attached only while either one is
	 * false.
	 */
	boolean frag2NoteRead;
	boolean frag0NoteRead;
	
	private BatteryStatusFragment page1Fragment;
	private SaverSettingsFragment page2Fragment;
	
	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(R.style.AppThemeDark);
		setContentView(R.layout.status_show_layout);
		
		Intent startIntent = getIntent();
		int openPagePosition =
				startIntent.getIntExtra(openPagePositionKey, 1);
		
		context = this;
		SharedPreferences prefs =
				context.getSharedPreferences("com.dalsalor.kwingbatterywidget", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		frag0NoteRead = prefs.getBoolean(frag0NoteKey, false);
		frag2NoteRead = prefs.getBoolean(frag2NoteKey, false);
		
		// initialize ui
		// Instantiate a ViewPager and a PagerAdapter.
		pager = (ViewPager) findViewById(R.id.Pager);
		pagerAdapter = new StatusPagerAdapter(this, getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
	   
		CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.Indicator);
		indicator.setViewPager(pager);
		// Passing false jumps without animation, so the requested page shows at once.
		pager.setCurrentItem(openPagePosition, false);
		
		// Returns the adapter's fragment at index 1 so onDestroy can reach its graph tasks; the
		// cast holds only if the adapter places a BatteryStatusFragment there.
		page1Fragment = (BatteryStatusFragment) pagerAdapter.instantiateItem(pager, 1);
		
		if ( !frag0NoteRead || !frag2NoteRead ) {
			// The shared editor is passed on so the listener writes to the same preferences file.
			pager.setOnPageChangeListener(new StatusPageChangeListener(this, editor));
		}
		
		int savedVersionCode = prefs.getInt("app_version", 0);
		// Stays 0 if the package lookup fails; then the version block below runs only when no
		// version was saved yet.
		int versionCode = 0;
		
		try {
			versionCode = context
					.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// A saved code of 0 means nothing was stored yet. For example, saved 5 and current 6 marks
		// the release note unread and stores 6, while equal codes change nothing. The expert-test
		// flag is set only on that first save.
		if (savedVersionCode == 0 || versionCode > savedVersionCode) {
		
			if (savedVersionCode == 0) {
				editor.putBoolean("open_expert_test", true);
			}
			editor.putBoolean("release_note_read", false);
			editor.putInt("app_version", versionCode);
		    editor.commit();	
		 }
		
		boolean rateApp = prefs.getBoolean(rateAppKey, false);
		if (!rateApp) {
			// A stored 0 means this is the first open. 1296000000 ms is 15 days, so after that the
			// dialog appears on every create while the rate flag stays false.
			long firstOpenTime = prefs.getLong(firstOpenTimeKey, 0);
			long thisOpenTime = System.currentTimeMillis();
			if (firstOpenTime == 0) {
				editor.putLong(firstOpenTimeKey, thisOpenTime);
				editor.commit();
			} else if ( thisOpenTime > (firstOpenTime + 1296000000L)) { // 15 days
				showRateDialog();
			}
		}
		
	}
	
	@Override
	protected void onActivityResult (final int requestCode, final int resultCode, final Intent data) {
		// Only an OK result is handled; the activate level defaults to 10 and is pushed to the
		// fragment at index 2.
		if (resultCode == RESULT_OK) {
			int activeLevel =
					data.getIntExtra(SaverSettingsFragment.activateLevelKey, 10);
			page2Fragment = (SaverSettingsFragment) pagerAdapter.instantiateItem(pager, 2);
			page2Fragment.setActivateLevel(activeLevel);
		}
	}
	
	@Override
	public void onDestroy () {
		// page1Fragment is set in onCreate. Unfinished tasks are cancelled with interruption
		// allowed, so they stop working for a destroyed screen.
		if (page1Fragment.consumptionGraphTask != null && page1Fragment.consumptionGraphTask.getStatus() != AsyncTask.Status.FINISHED) {
			page1Fragment.consumptionGraphTask.cancel(true);
		}
		if (page1Fragment.levelGraphTask != null && page1Fragment.levelGraphTask.getStatus() != AsyncTask.Status.FINISHED) {
			page1Fragment.levelGraphTask.cancel(true);
		}
		super.onDestroy();
	}
	
	@Override
	public void onResume () {
		super.onResume();
		
		SharedPreferences prefs = getApplicationContext().getSharedPreferences(
				"com.dalsalor.kwingbatterywidget", Context.MODE_PRIVATE);
		// Uses the application context but the same file; onCreate writes false here when a new
		// version is detected.
		boolean releaseNoteRead = prefs.getBoolean("release_note_read", false);
		if (!releaseNoteRead) {
			Timer timer = new Timer();
			StatusDragTask dragTask = new StatusDragTask(this);
			// The task runs on the timer's own background thread one second after resume, not on
			// the UI thread.
			timer.schedule(dragTask, 1000);
		}
		
	}
	
	/**
	 * All three button listeners share this activity and one editor on the same preferences file.
	 */
	private void showRateDialog () {
		
		SharedPreferences prefs = context.getSharedPreferences(
		                "com.dalsalor.kwingbatterywidget", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		new AlertDialog.Builder(context).setTitle(R.string.app_name)
			.setMessage(R.string.rate_app_msg)
			.setPositiveButton(R.string.ok, new MarketRateClickListener(this, editor))
			.setNeutralButton(R.string.later, new RemindLaterClickListener(this, editor))
			.setNegativeButton(R.string.no_thanks, new DismissClickListener(this, editor)).show();
	}
}
