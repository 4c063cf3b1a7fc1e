/*
 * Checks the widget flow from end to end: WidgetConfigure and its SubStyleSetting sub-screen save
 * per-widget keys, BatteryMonService draws the saved widget through the widget manager, and
 * WidgetProvider removes those keys when the widget is deleted. setUp binds widget id 7 to both
 * the provider and the configure activity. Every stored key is a base name followed by that id.
 * Drawing tests change the service's level and charging fields directly and call updateWidget,
 * then read back which layouts went into each container.
 */
package com.dalsalor.kwingbatterywidgettrial;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalsalor.glowingbatterywidgettrial.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetTest {
	/**
	 * Prefix of the extra keys that SubStyleSetting reads and returns.
	 */
	static final String SUB = "com.dalsalor.kwingbatterywidget.SubStyleSetting.";
	Application app;
	SharedPreferences prefs;
	int id;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("com.dalsalor.kwingbatterywidget", Context.MODE_PRIVATE);
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.provider = new ComponentName(app, WidgetProvider.class);
		info.configure = new ComponentName(app, WidgetConfigure.class);
		id = 7;
		shadowOf(AppWidgetManager.getInstance(app)).addBoundWidget(id, info);
	}

	/** Job 8: outer style (colour), size dialog, Save. */
	@Test
	public void configureSavesWidgetAndStartsService() {
		Intent start = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		WidgetConfigure conf = Robolectric.buildActivity(WidgetConfigure.class, start).setup().get();
		conf.findViewById(R.id.powerCircleStyleLayout).performClick();
		Intent styleIntent = shadowOf(conf).getNextStartedActivityForResult().intent;
		SubStyleSetting sub = Robolectric.buildActivity(SubStyleSetting.class, styleIntent).setup().get();
		((Spinner) sub.findViewById(R.id.styleSpinner)).setSelection(1);
		SeekBar bar = sub.findViewById(R.id.colorSeekBar);
		bar.setProgress(50);
		// setProgress does not fire the touch-tracking callbacks, so the end of a drag is
		// delivered by hand.
		sub.onStopTrackingTouch(bar);
		sub.findViewById(R.id.okBtn).performClick();
		assertTrue(sub.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(sub).getResultCode());
		Intent data = shadowOf(sub).getResultIntent();
		assertEquals(1, data.getIntExtra(SUB + "subSettingType", -1));
		assertEquals(180, data.getIntExtra(SUB + "outsideColorInt", -1));
		// Hands the sub-screen's result to the configure activity, as the framework would when it
		// returns.
		shadowOf(conf).receiveResult(styleIntent, Activity.RESULT_OK, data);

		conf.findViewById(R.id.widgetSizeLinear).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals(app.getString(R.string.largest), conf.widgetSizeText.getText().toString());
		conf.findViewById(R.id.OKbtn).performClick();

		assertEquals(1, prefs.getInt("outside_c_type" + id, -1));
		assertEquals(180, prefs.getInt("outside_c_color" + id, -1));
		assertEquals(3, prefs.getInt("widget_size" + id, -1));
		assertTrue(prefs.contains("full_charge_alarm" + id));
		assertEquals(Activity.RESULT_OK, shadowOf(conf).getResultCode());
		assertEquals(id, shadowOf(conf).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(BatteryMonService.class.getName(), service.getComponent().getClassName());
		assertEquals(id, service.getIntExtra(WidgetConfigure.widgetIdKey, 0));
	}

	@Test
	public void innerStyleOkReturnsSpinnerPositionsAndCancelReturnsNothing() {
		Intent in = new Intent(app, SubStyleSetting.class).putExtra(SUB + "styleType", 0);
		SubStyleSetting sub = Robolectric.buildActivity(SubStyleSetting.class, in).setup().get();
		sub.styleSpinner.setSelection(2);
		sub.displaySpinner.setSelection(1);
		sub.findViewById(R.id.okBtn).performClick();
		Intent data = shadowOf(sub).getResultIntent();
		assertEquals(0, data.getIntExtra(SUB + "subSettingType", -1));
		assertEquals(2, data.getIntExtra(SUB + "innerStyleType", -1));
		assertEquals(1, data.getIntExtra(SUB + "innerDisplayType", -1));

		SubStyleSetting cancel = Robolectric.buildActivity(SubStyleSetting.class, in).setup().get();
		cancel.findViewById(R.id.cancelBtn).performClick();
		assertTrue(cancel.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancel).getResultCode());
	}

	BatteryMonService startService() {
		Intent i = new Intent(app, BatteryMonService.class).putExtra(WidgetConfigure.widgetIdKey, id);
		return Robolectric.buildService(BatteryMonService.class, i).create().startCommand(0, 1).get();
	}

	View widget() {
		return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
	}

	/**
	 * Gets the layout id tagged on the first view inflated into a container, or 0 when the
	 * container is empty.
	 */
	static int layoutOf(View parent, int containerId) {
		ViewGroup g = parent.findViewById(containerId);
		return g.getChildCount() == 0 ? 0 : (Integer) g.getChildAt(0).getTag(android.R.id.widget_frame);
	}

	/** Job 9: the service draws the saved widget when started with its id. */
	@Test
	public void serviceDrawsSavedWidget() {
		prefs.edit().putInt("outside_c_type" + id, 0).putInt("widget_size" + id, 2).commit();
		startService();
		assertEquals(R.layout.widget_layout_70, widget().getTag(android.R.id.widget_frame));
		assertEquals(R.layout.pc_layout_a, layoutOf(widget(), R.id.PowerCircleLayout));
		assertEquals(R.layout.center_textview_70, layoutOf(widget(), R.id.CenterLayout));
		assertEquals("100", ((TextView) widget().findViewById(R.id.centertext_textview)).getText().toString());
		assertEquals(R.layout.static_circle_layout, layoutOf(widget(), R.id.InnerCircleLayout));
	}

	@Test
	public void ringFollowsLevelBandAndOuterStyle() {
		BatteryMonService s = startService();
		int[][] cases = {{0, 50, R.layout.pc_layout_g}, {0, 8, R.layout.pc_layout_l}, {0, 9, R.layout.pc_layout_k},
				{1, 93, R.layout.pc_static_a}, {1, 92, R.layout.pc_static_b}, {2, 30, R.layout.pc_black}};
		for (int[] c : cases) {
			prefs.edit().putInt("outside_c_type" + id, c[0]).commit();
			s.batteryLevel = c[1];
			s.updateWidget(id);
			assertEquals("style " + c[0] + " level " + c[1], c[2], layoutOf(widget(), R.id.PowerCircleLayout));
		}
	}

	@Test
	public void innerRingFollowsDisplayTypeAndChargingText() {
		BatteryMonService s = startService();
		prefs.edit().putInt("inner_c_type" + id, 2).putBoolean("center_text_bg" + id, false).commit();
		s.updateWidget(id);
		assertEquals(0, layoutOf(widget(), R.id.InnerCircleLayout));
		s.charging = true;
		s.batteryLevel = 99;
		s.updateWidget(id);
		assertEquals(R.layout.red_circle_flipper, layoutOf(widget(), R.id.InnerCircleLayout));
		assertEquals(R.layout.charging_text_layout, layoutOf(widget(), R.id.CenterLayout));
		assertEquals(app.getString(R.string.charging), ((TextView) widget().findViewById(R.id.chargingText_Textview)).getText().toString());
		s.batteryLevel = 100;
		s.updateWidget(id);
		assertEquals(app.getString(R.string.charged), ((TextView) widget().findViewById(R.id.chargingText_Textview)).getText().toString());
		prefs.edit().putInt("inner_dispay_type" + id, 1).putInt("inner_c_type" + id, 4).commit();
		s.charging = false;
		s.updateWidget(id);
		assertEquals(R.layout.fire_inner_layout, layoutOf(widget(), R.id.InnerCircleLayout));
	}

	@Test
	public void fullChargeAlertOncePerCharge() {
		prefs.edit().putBoolean("full_charge_alarm" + id, true).commit();
		BatteryMonService s = startService();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		s.charging = true;
		s.updateWidget(id);
		assertNotNull(shadowOf(nm).getNotification(0));
		nm.cancel(0);
		s.updateWidget(id);
		assertNull(shadowOf(nm).getNotification(0));
		s.charging = false;
		s.updateWidget(id);
		s.charging = true;
		s.updateWidget(id);
		assertNotNull(shadowOf(nm).getNotification(0));
	}

	@Test
	public void deletingWidgetClearsItsKeys() {
		// The key for widget 8 shares the base name but has a different id suffix, so it must
		// survive when widget 7 is deleted.
		prefs.edit().putInt("widget_size" + id, 2).putBoolean("full_charge_alarm" + id, true).putInt("widget_size8", 3).commit();
		new WidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		assertFalse(prefs.contains("widget_size" + id));
		assertFalse(prefs.contains("full_charge_alarm" + id));
		assertTrue(prefs.contains("widget_size8"));
	}
}
