/*
 * An Android service that keeps the battery home-screen widgets drawn and, in its saver modes,
 * switches radios and system settings off and later back on. It can also hold a foreground
 * notification that shows remaining-time estimates. onCreate loads the persisted mode flags and
 * onStartCommand reloads the settings from one SharedPreferences file; onStartCommand also
 * registers a single BatteryReceiver, refreshes the notification and redraws the widget named in
 * the intent. updateWidget reads that widget's own preference keys and hands them to drawWidget,
 * which builds the RemoteViews from the shared batteryLevel and charging fields. saveSystemState
 * must record the current settings before applySaverMode changes them, because restoreSystemState
 * writes back exactly the values saveSystemState left in the fields and preferences.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.RemoteViews;

import com.dalsalor.glowingbatterywidgettrial.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Random;
import java.util.Timer;

/**
 * A started service only: onBind returns null, so clients cannot bind to it. The rest of the
 * package reaches its package-private fields and methods through the instance passed to
 * BatteryReceiver and the traffic checkers.
 */
public class BatteryMonService extends Service{
	
	
	/**
	 * The trial start time in milliseconds, read from StatusShow.trialDayKey. onCreate sets it and
	 * stores it the first time, when the stored value is still 0.
	 */
	private long startTime;
	/**
	 * Makes sure the full-charge alert in drawWidget fires only once per charge. It is set when
	 * the alert is posted and cleared by the first draw that runs while not charging.
	 */
	private boolean chargedAlertShown = false;
	
	/**
	 * These flags are static, so the whole package shares them without needing the service
	 * instance. onLowMemory stores them under the three keys below and onCreate reads them back,
	 * so they outlive a restart of the process.
	 */
	static boolean lvModeOn = false;
	static boolean screenModeOn = false;
	/**
	 * Read as 0 or non-zero: saveSystemState records Bluetooth, and applySaverMode turns it off,
	 * only while this is 0.
	 */
	static int bluetoothState = 0;
	/**
	 * Preference keys shared by onCreate, which reads them, and onLowMemory, which writes them.
	 */
	static String lvModePrefKey = "lv_mode_is_on_prefs";
	static String screenModePrefKey = "screen_mode_is_on_prefs";
	static String bluetoothPrefKey = "connected_bluetooth_prefs";
	
	/**
	 * Custom broadcast actions that onStartCommand registers with batteryReceiver. Any sender must
	 * use exactly these strings for the receiver to get its broadcast.
	 */
	static String networkOpenAction ="com.dalsalor.kwingbatterywidget.network_update_open_action";
	static String networkCloseAction = "com.dalsalor.kwingbatterywidget.network_udpate_close_action"; 
	
	/**
	 * Only its initializer sets it in this class. The widgets, the notification and the saver
	 * threshold checks all read whatever it holds when they run, which is 100 until it is changed.
	 */
	int batteryLevel = 100;
	/**
	 * Picks the charging text layout, enables the inner ring for display type 0, gates the
	 * full-charge alert and decides whether the foreground notification is dropped.
	 */
	boolean charging = false;
	/**
	 * Stays -1 until onStartCommand loads it. No level is below -1, so every threshold check in
	 * applySaverMode is false until then.
	 */
	int saverThreshold = -1;
	/**
	 * Either flag makes onStartCommand load the saver settings. saverModeOn alone gates the
	 * threshold-based timeout, vibrate and brightness changes and their restore.
	 */
	boolean saverModeOn = false;
	boolean screenOffModeEnabled = false;
	private boolean normalModeOn = false;
	private boolean extremeModeOn = false;
	private boolean expertModeOn = false;
	/**
	 * The Control flags choose which settings the saver may touch. The Enabled flags further down
	 * hold the values that were recorded before saving began, and restoreSystemState puts those
	 * back.
	 */
	boolean wifiControl = true;
	boolean mobileDataControl = true;
	private boolean bluetoothControl = true;
	private boolean vibrateControl = true;
	private boolean screenTimeoutControl = false;
	/**
	 * The screen-off timeout in milliseconds that applySaverMode writes below the threshold: 15000
	 * is 15 s.
	 */
	private int saverTimeout = 15000;
	/**
	 * A brightness step, not a raw level: applySaverMode writes 13 for step 0 and step × 25
	 * otherwise, so step 2 gives 50 on the 0–255 brightness scale.
	 */
	private int brightnessLevelSetting = 1;
	private boolean brightnessControl = false;
	/**
	 * Each of these starts with a default, is overwritten from preferences when a saver mode is
	 * on, and is refreshed from the live system by saveSystemState.
	 */
	boolean wifiEnabled = true;
	boolean mobileDataEnabled = true;
	private boolean bluetoothEnabled = false;
	private boolean vibrateWhenRinging = true;
	/**
	 * Milliseconds: 30000 is 30 s, written back by restoreSystemState.
	 */
	private int screenOffTimeout = 30000;
	/**
	 * -1 means brightness was automatic when saveSystemState ran; restoreSystemState then switches
	 * back to automatic instead of writing a level.
	 */
	private int savedBrightness = -1;
	/**
	 * When true, onStartCommand also loads appMonitorStartTime; it keeps 0L otherwise.
	 */
	private boolean appMonitorOn = false;
	private long appMonitorStartTime = 0L;
	boolean screenOn = true;
	boolean networkUpdateEnabled = false;
	
	@Override
	public IBinder onBind(Intent intent){
		return null;
	}

	
    /*
     * Recolors the bitmap by replacing the hue of every non-transparent pixel
     */
    static Bitmap recolorBitmap(Bitmap bmpOriginal, float hue, int dimension){
    	// The copy is mutable ARGB_8888, so setPixels can write into it; the source bitmap is left
    	// as it was.
    	Bitmap dstBitmap = bmpOriginal.copy(Bitmap.Config.ARGB_8888, true); 
    	// dimension must not exceed the bitmap's width or height, or getPixels throws. Only the
    	// top-left dimension × dimension square is recolored.
    	int[] allPixels = new int[ dimension* dimension];
    	dstBitmap.getPixels(allPixels, 0, dimension, 0, 0, dimension,dimension);
 
    	for(int i = 0; i < allPixels.length; i++){
    		// The alpha is kept aside because colorToHSV drops it. HSVToColor then puts it back,
    		// so a pixel with alpha 128 stays at alpha 128.
    		int alpha = Color.alpha(allPixels[i]);//record alpha
    		if(alpha != 0){//only work on non-transparent pixels
    			                float[] hsv = new float[3];                                           
    			                Color.colorToHSV(allPixels[i], hsv);                                  
    			                // Only the hue changes; saturation and value stay. An opaque pure
    			                // red pixel (hue 0, s 1, v 1) given hue 120 comes out pure green.
    			                hsv[0] = hue;                                                         
    			                allPixels[i] = Color.HSVToColor(alpha, hsv);//set back alpha
    		}
    	}
    	dstBitmap.setPixels(allPixels, 0, dimension, 0, 0, dimension,dimension);
		return dstBitmap;
    }
    
/**
 * Used for the screen check in onStartCommand and to create the wake lock for the full-charge
 * alert.
 */
PowerManager powerManager;
/**
 * Replaced by a new partial wake lock each time the full-charge alert fires in drawWidget.
 */
PowerManager.WakeLock wakeLock;
	
	@Override
	public void onCreate(){
		
		// Everything set up here has to exist before onStartCommand runs, because that method uses
		// powerManager and context, and the broadcast handling uses handler.
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		context = getApplicationContext();
		
		// The Handler is created on the thread that runs onCreate, which is the main thread for a
		// service. The traffic checkers posted by the sample methods therefore run there.
		handler = new Handler();
		
		// Every method in this class uses the same private preference file name, so the widget
		// settings, the saver defaults and the mode flags all live in one store.
		SharedPreferences widgetSettings = getApplicationContext().getSharedPreferences("com.dalsalor.kwingbatterywidget", Context.MODE_PRIVATE);
		SharedPreferences.Editor modeEditor = widgetSettings.edit();
		
		lvModeOn = widgetSettings.getBoolean(lvModePrefKey, false);
		screenModeOn = widgetSettings.getBoolean(screenModePrefKey, false);
		bluetoothState = widgetSettings.getInt(bluetoothPrefKey, 0);
		startTime = widgetSettings.getLong(StatusShow.trialDayKey, 0);
		// A stored 0 means no start time has been saved yet. The current time is committed at once
		// and kept in the field as well.
		if (startTime == 0){
			modeEditor.putLong(StatusShow.trialDayKey, System.currentTimeMillis());
			modeEditor.commit();
			startTime = System.currentTimeMillis();
		}
	}
		
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		
		// The settings are reloaded on every start command, so a settings screen can restart the
		// service to apply its changes. Saver values not reloaded keep whatever they held before.
		SharedPreferences widgetSettings = getApplicationContext().getSharedPreferences("com.dalsalor.kwingbatterywidget", Context.MODE_PRIVATE);
		
		// Chooses which notification updateNotification posts. It is read from preferences on
		// every start.
		statusBarIcon = widgetSettings.getBoolean("status_bar_icon", false);
		if (intent != null){
			intent.getBooleanExtra("status_bar_icon", false);
		}
		
		onePercentHack = widgetSettings.getInt("one_percent_hack", 2);
		
		appMonitorOn = widgetSettings.getBoolean(MainStatusFragment.APP_MONITOR_KEY, false);
		normalModeOn = widgetSettings.getBoolean(SaverSettingsFragment.normalModeKey, false);
		extremeModeOn = widgetSettings.getBoolean(SaverSettingsFragment.extremeModeKey, false);
		expertModeOn = widgetSettings.getBoolean(SaverSettingsFragment.expertModeKey, false);
		// The start time is only loaded while monitoring is on; otherwise appMonitorStartTime
		// keeps its earlier value.
		if (appMonitorOn){
			appMonitorStartTime = widgetSettings.getLong(MainStatusFragment.APP_MON_START_TIME_KEY, 0);
		}
		
		saverModeOn = widgetSettings.getBoolean(SaverSettingsFragment.disableLevelKey, false);
		screenOffModeEnabled = widgetSettings.getBoolean(SaverSettingsFragment.activeModeScreenOffKey, false);
		// The saver block loads the threshold, the controls and the saved defaults only when one
		// of the two saver modes is on. When both are off, saverThreshold can stay -1, so no
		// threshold check in applySaverMode passes.
		if (saverModeOn || screenOffModeEnabled){
			saverThreshold = widgetSettings.getInt(SaverSettingsFragment.activateLevelKey, 10);
			
			saverTimeout = widgetSettings.getInt(SaverSettingsFragment.activateScreenTimeoutKey, 15000);
			brightnessLevelSetting = widgetSettings.getInt(SaverSettingsFragment.activeBrightnessKey, 1);
			
			wifiControl = widgetSettings.getBoolean(SaverSettingsFragment.disableWifiKey, true);
			mobileDataControl = widgetSettings.getBoolean(SaverSettingsFragment.disableMobileDataKey, true);
			bluetoothControl = widgetSettings.getBoolean(SaverSettingsFragment.disableBluetoothKey, true);
			
			screenTimeoutControl = widgetSettings.getBoolean(SaverSettingsFragment.disableScreenTimeoutKey, false);
			brightnessControl = widgetSettings.getBoolean(SaverSettingsFragment.disableBrightnessKey, false);
			
			networkUpdateEnabled = widgetSettings.getBoolean(SaverSettingsFragment.networkUpdateKey, false);
			
			wifiEnabled = widgetSettings.getBoolean(SaverSettingsFragment.defaultWifiKey, true);
			mobileDataEnabled = widgetSettings.getBoolean(SaverSettingsFragment.defaultMobileDataKey, true);
			bluetoothEnabled = widgetSettings.getBoolean(SaverSettingsFragment.defaultBluetoothKey, false);
			
			screenOffTimeout = widgetSettings.getInt(SaverSettingsFragment.defaultScreenTimeoutKey, 30000);
			savedBrightness = widgetSettings.getInt(SaverSettingsFragment.defaultBrightnessKey, 20);
			// The vibrate settings are only read on API 16 and above. restoreSystemState,
			// applySaverMode and saveSystemState use the same guard.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
				vibrateControl = widgetSettings.getBoolean(SaverSettingsFragment.disableVibrateKey, true);
				vibrateWhenRinging = widgetSettings.getBoolean(SaverSettingsFragment.defaultVibrateKey, false);
			}
		}		
		
		// The flag makes sure the receiver is registered only once per service instance, although
		// onStartCommand runs on every start. Each filter carries one action, and the same
		// receiver gets all seven.
		if (!receiversRegistered){
			registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
			registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
			registerReceiver(batteryReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED));
			registerReceiver(batteryReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED));
			registerReceiver(batteryReceiver, new IntentFilter(networkOpenAction));
			registerReceiver(batteryReceiver, new IntentFilter(networkCloseAction));
			receiversRegistered = true;
		}
		
		// When lvModeOn survived from an earlier run but saver mode is now off and the screen is
		// on, the flag is cleared and the recorded settings are written back.
		if (!saverModeOn && lvModeOn && powerManager.isScreenOn()){
			lvModeOn = false;
			restoreSystemState();
		}
		
		// Runs on every start, so the notification follows the settings that were just reloaded,
		// including stopping foreground mode when nothing needs to be shown.
		updateNotification();
		
		// With START_STICKY the system may restart the service with a null intent, so the widget
		// id is only read when an intent is present. An intent without the extra redraws nothing.
		if (intent != null){
			int widgetId = intent.getIntExtra(WidgetConfigure.widgetIdKey, AppWidgetManager.INVALID_APPWIDGET_ID);
			if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID){
				updateWidget(widgetId);
			}
		}

		// START_STICKY has the system recreate the service after it is killed, which is why the
		// intent checks above allow null.
		return Service.START_STICKY;
	}
	
	@Override
	public void onLowMemory(){
		// Writes the three static flags so that onCreate can read them back if the process is
		// killed under memory pressure.
		SharedPreferences widgetSettings = getApplicationContext().getSharedPreferences("com.dalsalor.kwingbatterywidget", Context.MODE_PRIVATE);
		SharedPreferences.Editor modeEditor = widgetSettings.edit();
		modeEditor.putBoolean(lvModePrefKey, lvModeOn);
		modeEditor.putBoolean(screenModePrefKey, screenModeOn);
		modeEditor.putInt(bluetoothPrefKey, bluetoothState);
		modeEditor.commit();
	}
	
	@Override
	public void onDestroy(){
		
		// One unregisterReceiver call drops all seven registrations made in onStartCommand,
		// because they all use the same receiver object.
		unregisterReceiver(batteryReceiver);
		
		super.onDestroy();
	}
	
	//////////////////////
	//Main functionality  
	//////////////////////
	
	Handler handler;
	/**
	 * Set from preferences in onStartCommand. When true, updateNotification posts the
	 * remaining-time notification instead of the saver notification.
	 */
	boolean statusBarIcon = false;
	
	/**
	 * Holds the level of the most recent drawWidget call. It is a single value per service, shared
	 * by all widgets.
	 */
	int lastWidgetLevel = -1;
	
	/**
	 * Static, so all widgets share the redraw count and the current style used for rotating inner
	 * style 0.
	 */
	private static int styleCounter = 0;
	/**
	 * The inner style that rotating widgets show at present, from 1 to 4.
	 */
	private static int innerStyle = 1;
	int onePercentHack;
	
	/**
	 * Keeps onStartCommand from registering the receiver a second time on the same instance.
	 */
	private boolean receiversRegistered = false;
	
	
	/*
	 * Reads a widget's preferences and redraws it
	 */
	void updateWidget(int appWidgetId){
		
		// Each widget's settings sit in the shared preference file under a base key followed by
		// the widget id.
		SharedPreferences widgetSettings = getApplicationContext().getSharedPreferences("com.dalsalor.kwingbatterywidget", Context.MODE_PRIVATE);
		
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		
		// For widget 7 the size is read from "widget_size7". A widget with no stored value gets
		// the defaults given here.
		int innerCType = widgetSettings.getInt("inner_c_type"+appWidgetId, 0);
		int innerDisplayType = widgetSettings.getInt("inner_dispay_type"+appWidgetId, 0);
		int widgetSize	= widgetSettings.getInt("widget_size"+appWidgetId, 1);
		boolean centerTextDisplay = widgetSettings.getBoolean("center_text_display"+appWidgetId, true);
		boolean centerTextBgDisplay = widgetSettings.getBoolean("center_text_bg"+appWidgetId, true);
		
		boolean isInnerRingOn = false;
		// Display type 0 shows the inner ring only while charging, type 1 always shows it, and
		// type 2 or any other value never does.
		switch (innerDisplayType){
		case 0:
			if (charging){
				isInnerRingOn = true;
			}
			else{
				isInnerRingOn = false;
			}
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
		
		// Defaults: outer type 2 draws the pc_black layout, and color 100 is used as the hue in
		// degrees that recolorBitmap applies.
		int outsideCType = widgetSettings.getInt("outside_c_type"+appWidgetId, 2);
		int outsideCColor = widgetSettings.getInt("outside_c_color"+appWidgetId, 100);
		
		boolean fullChargeAlert = widgetSettings.getBoolean("full_charge_alarm"+appWidgetId, false);
		
		// The level and charging state come from the service fields, not from preferences, so
		// every widget shows the same reading.
		drawWidget(appWidgetId, context, batteryLevel, appWidgetManager, charging, outsideCType, outsideCColor, innerCType, 
				isInnerRingOn, fullChargeAlert, widgetSize, centerTextDisplay, centerTextBgDisplay);

	}
	
	/*
	 * Main method for erasing/redrawing widget
	 */
	final void drawWidget(int appWidgetId, Context context , int level, AppWidgetManager manager, boolean charging, 
			int outsideCType, int outsideCColor, int innerCType, boolean innerDisplayOn, boolean fullChargeAlert, int widgetLayout, 
			boolean centerTextDisplay, boolean centerTextBgDisplay){
		
		// Builds one RemoteViews tree in four steps: outer layout, center text, outer ring and
		// inner ring. It then attaches the click intent and pushes the tree with updateAppWidget,
		// which replaces what the widget showed before. After that it may post the full-charge
		// alert.
		RemoteViews rv = null;
    	RemoteViews crv = null;
    	RemoteViews pcv = null;
    	RemoteViews irv = null;
    	
    	if(lastWidgetLevel == -1 || lastWidgetLevel != level){
    		lastWidgetLevel = level;
    	}
    	
    	// Sizes 0 to 3 each pick a pair of matching outer and center layouts; size 1 is the
    	// default from updateWidget.
    	switch (widgetLayout){
    	case 0:
    		rv = new RemoteViews(context.getPackageName(), R.layout.widget_layout_55);
    		crv = new RemoteViews(context.getPackageName(), R.layout.center_textview_55);
    		break;
    	case 1:
        	rv = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
        	crv = new RemoteViews(context.getPackageName(), R.layout.center_textview);
    		break;
    	case 2:
        	rv = new RemoteViews(context.getPackageName(), R.layout.widget_layout_70);
        	crv = new RemoteViews(context.getPackageName(), R.layout.center_textview_70);
    		break;
    	case 3:
        	rv = new RemoteViews(context.getPackageName(), R.layout.widget_layout_80);
        	crv = new RemoteViews(context.getPackageName(), R.layout.center_textview_80);
    		break;
    	default:
    		break;
    	}
    	
    	// While charging, the center view is replaced by a charging layout (the small one for size
    	// 0). It shows the level and the "charged" text at exactly 100, or the "charging" text
    	// otherwise. When centerTextDisplay is false, no text is set on the center layout.
    	if (charging && centerTextDisplay){
    		if (widgetLayout == 0){
    			crv = new RemoteViews(context.getPackageName(), R.layout.charging_text_layout_small);
    		}
    		else{
    			crv = new RemoteViews(context.getPackageName(), R.layout.charging_text_layout);
    		}
    		
    		crv.setTextViewText(R.id.centertext_textview, String.valueOf(level));
    		if (level == 100){
    			crv.setTextViewText(R.id.chargingText_Textview, getString(R.string.charged));
    		}
    		else{
    			crv.setTextViewText(R.id.chargingText_Textview, getString(R.string.charging));
    		}    		
    	}
    	else if (centerTextDisplay){
    		crv.setTextViewText(R.id.centertext_textview, String.valueOf(level));
    	}
    	
    	// The center container is emptied first, so the view added next is its only child.
    	rv.removeAllViews(R.id.CenterLayout);
    	rv.addView(R.id.CenterLayout, crv);
    	
    	// The a8 image is decoded only for its width, which is then used as the square size for
    	// every recolorBitmap call. Every ring drawable therefore has to be at least that wide and
    	// tall.
    	Bitmap referenceRing = BitmapFactory.decodeResource(this.getResources(), R.drawable.a8);
    	int ringImageSize = referenceRing.getWidth();
    	
    	// Only type 0's 25-32 band decodes with these dither options; all other bands use the defaults.
    	BitmapFactory.Options ditherOptions = new BitmapFactory.Options();
        ditherOptions.inDither = true;
    	
        // The outer ring is chosen from bands of the level. A band's first image is always the
        // eighth image of the band above it, and the other slots use images of the band's own
        // letter. The bands are 8 levels wide, except 51–60 and 41–50, which are 10 wide.
        switch (outsideCType){
    	case 0:
    		pcv = null;
    		// At 100 while charging, only the one static full image is shown. At 100 while not
    		// charging, the level falls through to the animated band above 92.
    		if (level == 100 && charging){
    			pcv = new RemoteViews(context.getPackageName(), R.layout.pc_static_a);
    			pcv.setImageViewBitmap(R.id.imageView1, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.a1), outsideCColor, ringImageSize));
    		}
    		else if(level > 92){
    			pcv = new RemoteViews(context.getPackageName(), R.layout.pc_layout_a);
    			pcv.setImageViewBitmap(R.id.imageView1, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.a1), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView2, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.a2), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView3, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.a3), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView4, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.a4), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView5, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.a5), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView7, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.a7), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView8, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.a8), outsideCColor, ringImageSize));
    		}
    		else if(level > 84){
    			pcv = new RemoteViews(context.getPackageName(), R.layout.pc_layout_b);
    			pcv.setImageViewBitmap(R.id.imageView1, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.a8), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView2, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.b2), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView3, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.b3), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView4, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.b4), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView5, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.b5), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView7, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.b7), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView8, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.b8), outsideCColor, ringImageSize));
    		}
    		else if(level > 76){
    			pcv = new RemoteViews(context.getPackageName(), R.layout.pc_layout_c);
    			pcv.setImageViewBitmap(R.id.imageView1, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.b8), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView2, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.c2), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView3, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.c3), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView4, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.c4), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView5, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.c5), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView7, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.c7), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView8, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.c8), outsideCColor, ringImageSize));
    		}
    		else if(level > 68){
    			pcv = new RemoteViews(context.getPackageName(), R.layout.pc_layout_d);
    			pcv.setImageViewBitmap(R.id.imageView1, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.c8), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView2, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.d2), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView3, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.d3), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView4, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.d4), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView5, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.d5), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView7, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.d7), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView8, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.d8), outsideCColor, ringImageSize));
    		}
    		else if(level > 60){
    			pcv = new RemoteViews(context.getPackageName(), R.layout.pc_layout_e);
    			pcv.setImageViewBitmap(R.id.imageView1, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.d8), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView2, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.e2), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView3, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.e3), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView4, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.e4), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView5, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.e5), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView7, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.e7), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView8, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.e8), outsideCColor, ringImageSize));
    		}
    		else if(level > 50){
    			pcv = new RemoteViews(context.getPackageName(), R.layout.pc_layout_f);
    			pcv.setImageViewBitmap(R.id.imageView1, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.e8), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView2, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.f2), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView3, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.f3), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView4, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.f4), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView5, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.f5), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView7, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.f7), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView8, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.f8), outsideCColor, ringImageSize));
    		}
    		else if(level > 40){
    			pcv = new RemoteViews(context.getPackageName(), R.layout.pc_layout_g);
    			pcv.setImageViewBitmap(R.id.imageView1, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.f8), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView2, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.g2), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView3, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.g3), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView4, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.g4), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView5, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.g5), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView7, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.g7), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView8, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.g8), outsideCColor, ringImageSize));
    		}
    		else if(level > 32){
    			pcv = new RemoteViews(context.getPackageName(), R.layout.pc_layout_h);
    			pcv.setImageViewBitmap(R.id.imageView1, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.g8), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView2, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.h2), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView3, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.h3), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView4, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.h4), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView5, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.h5), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView7, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.h7), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView8, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.h8), outsideCColor, ringImageSize));
    		}
    		else if(level > 24){
    			pcv = new RemoteViews(context.getPackageName(), R.layout.pc_layout_i);
    			pcv.setImageViewBitmap(R.id.imageView1, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.h8, ditherOptions), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView2, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.i2, ditherOptions), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView3, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.i3, ditherOptions), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView4, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.i4, ditherOptions), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView5, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.i5, ditherOptions), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView7, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.i7, ditherOptions), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView8, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.i8, ditherOptions), outsideCColor, ringImageSize));
    		}
    		else if(level > 16){
    			pcv = new RemoteViews(context.getPackageName(), R.layout.pc_layout_j);
    			pcv.setImageViewBitmap(R.id.imageView1, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.i8), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView2, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.j2), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView3, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.j3), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView4, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.j4), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView5, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.j5), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView7, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.j7), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView8, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.j8), outsideCColor, ringImageSize));
    		}
    		else if(level > 8){
    			pcv = new RemoteViews(context.getPackageName(), R.layout.pc_layout_k);
    			pcv.setImageViewBitmap(R.id.imageView1, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.j8), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView2, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.k2), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView3, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.k3), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView4, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.k4), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView5, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.k5), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView7, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.k7), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView8, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.k8), outsideCColor, ringImageSize));
    		}
    		else if(level >= 0){
    			pcv = new RemoteViews(context.getPackageName(), R.layout.pc_layout_l);
    			pcv.setImageViewBitmap(R.id.imageView1, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.k8), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView2, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.l2), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView3, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.l3), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView4, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.l4), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView5, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.l5), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView7, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.l7), outsideCColor, ringImageSize));
        		pcv.setImageViewBitmap(R.id.imageView8, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.l8), outsideCColor, ringImageSize));
    		}
    		
    		// Every branch of type 0 ends by replacing the container content with the chosen pcv.
    		rv.removeAllViews(R.id.PowerCircleLayout);
    		rv.addView(R.id.PowerCircleLayout, pcv);
    		break;
    	
    	// Type 1 uses the same level bands as type 0, but shows a single static image, the eighth
    	// image of the band above. There is no special case for a full charge.
    	case 1:
    		pcv = null;
    		if(level > 92){
    			pcv = new RemoteViews(context.getPackageName(), R.layout.pc_static_a);
    			pcv.setImageViewBitmap(R.id.imageView1, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.a1), outsideCColor, ringImageSize));
    		}
    		else if(level > 84){
    			pcv = new RemoteViews(context.getPackageName(), R.layout.pc_static_b);
    			pcv.setImageViewBitmap(R.id.imageView1, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.a8), outsideCColor, ringImageSize));
    		}
    		else if(level > 76){
    			pcv = new RemoteViews(context.getPackageName(), R.layout.pc_static_c);
        		pcv.setImageViewBitmap(R.id.imageView1, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.b8), outsideCColor, ringImageSize));
    		}
    		else if(level > 68){
    			pcv = new RemoteViews(context.getPackageName(), R.layout.pc_static_d);
        		pcv.setImageViewBitmap(R.id.imageView1, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.c8), outsideCColor, ringImageSize));
    		}
    		else if(level > 60){
    			pcv = new RemoteViews(context.getPackageName(), R.layout.pc_static_e);
        		pcv.setImageViewBitmap(R.id.imageView1, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.d8), outsideCColor, ringImageSize));
    		}
    		else if(level > 50){
    			pcv = new RemoteViews(context.getPackageName(), R.layout.pc_static_f);
        		pcv.setImageViewBitmap(R.id.imageView1, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.e8), outsideCColor, ringImageSize));
    		}
    		else if(level > 40){
    			pcv = new RemoteViews(context.getPackageName(), R.layout.pc_static_g);
        		pcv.setImageViewBitmap(R.id.imageView1, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.f8), outsideCColor, ringImageSize));
    		}
    		else if(level > 32){
    			pcv = new RemoteViews(context.getPackageName(), R.layout.pc_static_h);
        		pcv.setImageViewBitmap(R.id.imageView1, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.g8), outsideCColor, ringImageSize));
    		}
    		else if(level > 24){
    			pcv = new RemoteViews(context.getPackageName(), R.layout.pc_static_i);
        		pcv.setImageViewBitmap(R.id.imageView1, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.h8), outsideCColor, ringImageSize));
    		}
    		else if(level > 16){
    			pcv = new RemoteViews(context.getPackageName(), R.layout.pc_static_j);
        		pcv.setImageViewBitmap(R.id.imageView1, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.i8), outsideCColor, ringImageSize));
    		}
    		else if(level > 8){
    			pcv = new RemoteViews(context.getPackageName(), R.layout.pc_static_k);
        		pcv.setImageViewBitmap(R.id.imageView1, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.j8), outsideCColor, ringImageSize));
    		}
    		else if(level >= 0){
    			pcv = new RemoteViews(context.getPackageName(), R.layout.pc_static_l);
        		pcv.setImageViewBitmap(R.id.imageView1, recolorBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.k8), outsideCColor, ringImageSize));
    		}
    		
    		rv.removeAllViews(R.id.PowerCircleLayout);
    		rv.addView(R.id.PowerCircleLayout, pcv);
    		
    		break;
        	
    	// Type 2 shows the pc_black layout, with no level bands and no recoloring.
    	case 2:
			pcv = new RemoteViews(context.getPackageName(), R.layout.pc_black);
			
			rv.removeAllViews(R.id.PowerCircleLayout);
			rv.addView(R.id.PowerCircleLayout, pcv);
			break;
    	
    	default:
    		break;
    	}
    	
    	
    	if (innerDisplayOn){
	    	// 0 means a rotating style: pick a new random one after enough redraws, otherwise reuse the current one
	    	if(styleCounter > 100 && innerCType == 0){
		    	do{
		    		// Math.abs of Integer.MIN_VALUE stays negative, but that value is divisible by
		    		// 4, so the expression still lands in 1 to 4. The loop repeats until the pick
		    		// differs from the current style.
		    		innerCType = Math.abs((new Random().nextInt())) % 4 + 1;
		    	}
		    	while (innerCType == innerStyle);
		    	// Counting up from 0, the 102nd type-0 redraw is the first that sees a count above
		    	// 100 and switches to a new style.
		    	innerStyle = innerCType;
		    	styleCounter = 0;
	    	}
	    	else if (innerCType == 0){
	    		innerCType = innerStyle;
	    		styleCounter++;
	    	}
	    	irv = null;
	    	// Inner types 1 to 4 each pick one layout; any other value leaves irv null.
	    	switch (innerCType){
	    	case 1:
	    		irv = new RemoteViews(context.getPackageName(), R.layout.inner_glowing_layout);
	    		break;
	    	case 2:
	    		
	    		irv = new RemoteViews(context.getPackageName(), R.layout.red_circle_flipper);
	    		break;
	    	case 3:
	    		
	    		irv = new RemoteViews(context.getPackageName(), R.layout.blue_laser_circle_flipper);
	    		break;
	    	case 4:
	    		
	    		irv = new RemoteViews(context.getPackageName(), R.layout.fire_inner_layout);
	    		break;
	    	default:
	    		break;
	    	}
	    	rv.removeAllViews(R.id.InnerCircleLayout);
	    	rv.addView(R.id.InnerCircleLayout, irv);
    	}
    	else{
    		// With no inner ring, the container is cleared and, if centerTextBgDisplay is set,
    		// gets the static circle behind the text.
    		rv.removeAllViews(R.id.InnerCircleLayout);
    		
    		if (centerTextBgDisplay){
    			RemoteViews smallBg = new RemoteViews(context.getPackageName(), R.layout.static_circle_layout);
    			rv.addView(R.id.InnerCircleLayout, smallBg);
    		}
    	}    		
    	
		Intent defineIntent = new Intent(context, StatusShow.class);
    	// The request code drops the first six digits of the millisecond time and adds the widget
    	// id. A 13-digit time ending in 4567890 gives 4567890 + id. Different widgets and
    	// successive redraws therefore get different codes, and FLAG_CANCEL_CURRENT cancels any
    	// earlier PendingIntent that matches.
    	PendingIntent pendingIntentSync = PendingIntent.getActivity(
        			context, 
        			Integer.valueOf(String.valueOf(System.currentTimeMillis()).substring(6)) + appWidgetId, 
        			defineIntent, 
        			PendingIntent.FLAG_CANCEL_CURRENT);
        rv.setOnClickPendingIntent(R.id.BatteryRelativeLayout, pendingIntentSync);
        
    	// This call is what the user sees; all the RemoteViews calls above only record operations
    	// for it to apply.
    	manager.updateAppWidget(appWidgetId, rv);
    	
    	// Fires only when all four conditions hold, and chargedAlertShown keeps it to once per
    	// charge, however many widgets or redraws reach 100.
    	if (charging && level == 100 && fullChargeAlert && !chargedAlertShown){
    		chargedAlertShown = true;
    		// The partial wake lock keeps the CPU running while the alert sound plays.
    		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "glowingbatterysaver");
    		wakeLock.acquire();
    		android.support.v4.app.NotificationCompat.Builder mBuilder =
    			    new android.support.v4.app.NotificationCompat.Builder(this.context)
    			    .setAutoCancel(true)
    			    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
    			    .setContentTitle("Battery charged")
    			    .setContentText("");
    		Intent resultIntent = new Intent(this.context, StatusShow.class);
    		android.support.v4.app.TaskStackBuilder stackBuilder = android.support.v4.app.TaskStackBuilder.from(this.context);
    		 stackBuilder.addParentStack(StatusShow.class);
    		 stackBuilder.addNextIntent(resultIntent);
    		 PendingIntent resultPendingIntent =
    				    stackBuilder.getPendingIntent(
    				        0,
    				        PendingIntent.FLAG_UPDATE_CURRENT
    				    );
    		 mBuilder.setContentIntent(resultPendingIntent);
    		 NotificationManager mNotificationManager =
    				    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    		 // It uses notification id 0, separate from the foreground notification id 112, so the
    		 // alert does not replace the status notification.
    		 mNotificationManager.notify(0, mBuilder.getNotification());
    		 
    		 // A new Timer runs WakeLockReleaseTask with this service after 10000 ms, that is 10
    		 // s.
    		 Timer timer = new Timer();
    		 timer.schedule(new WakeLockReleaseTask(this), 10000);
    	}
    	// The first draw that sees the device not charging re-arms the alert for the next full
    	// charge.
    	if (!charging && chargedAlertShown){
    		chargedAlertShown = false;
    	}
	}
	
	/**
	 * Has three outcomes. With statusBarIcon on, it posts the remaining-time notification.
	 * Otherwise, when a saver mode is on and the device is not charging, it posts the saver
	 * notification. In every other case it leaves foreground mode.
	 */
	final void updateNotification(){
		
		if (statusBarIcon){
			SharedPreferences widgetSettings = getApplicationContext().getSharedPreferences("com.dalsalor.kwingbatterywidget", Context.MODE_PRIVATE);
			// A stored rate of exactly 1, which is also the default, is taken as "no measured
			// rate", and the instant text stays "Calculating".
			float instantLevelsPerHour = widgetSettings.getFloat("instant_pc", 1);
			String instantRemainTime = "Calculating";
			String averageRemainTime = instantRemainTime;
			long totalElapsedTime = widgetSettings.getLong("total_elapsed_time", -1);
			int totalLevel = widgetSettings.getInt("total_level", -1);
			// The instant estimate is the level divided by the levels-per-hour rate: level 50 at
			// 10 per hour gives 5 hours.
			if (instantLevelsPerHour != 1){
        		DecimalFormat df = new DecimalFormat("0.## ");
    			float instantTime = batteryLevel / instantLevelsPerHour;
    			instantRemainTime = df.format(instantTime) + " hours";
			}
			// The average rate is the total level over the elapsed milliseconds, times 3600000.
			// For example, 20 levels over 7200000 ms (2 h) gives 10 per hour, so level 50 gives 5
			// hours. Both totals must be positive, which also prevents division by zero.
			if (totalElapsedTime > 0 && totalLevel > 0){
        		DecimalFormat df = new DecimalFormat("0.## ");
        		String levelPerHour = df.format(((float)totalLevel / totalElapsedTime) * 3600000f);
    			try{
        			// The rate is parsed back from its formatted text with the same locale's
        			// format. If that parse fails, the average text stays "Calculating".
        			double averageTime = batteryLevel / df.parse(levelPerHour).floatValue();
        			averageRemainTime = df.format(averageTime) + " hours";
        		} 
        		catch (ParseException e){
        		}
			}
			
			int icon = R.drawable.ic_statusbar_100;
	        
	        
	        // Levels 0 to 99 each map to their own icon. Level 100, or any value outside 0–99,
	        // keeps the 100 icon set above.
	        switch(batteryLevel){
	        case 0:
	        	icon = R.drawable.ic_statusbar_0;
	            break;
	        case 1:
	        	icon = R.drawable.ic_statusbar_1;
	            break;
	        case 2:
	        	icon = R.drawable.ic_statusbar_2;
	            break;
	        case 3:
	        	icon = R.drawable.ic_statusbar_3;
	            break;
	        case 4:
	        	icon = R.drawable.ic_statusbar_4;
	            break;
	        case 5:
	        	icon = R.drawable.ic_statusbar_5;
	            break;
	        case 6:
	        	icon = R.drawable.ic_statusbar_6;
	            break;
	        case 7:
	        	icon = R.drawable.ic_statusbar_7;
	            break;
	        case 8:
	        	icon = R.drawable.ic_statusbar_8;
	            break;
	        case 9:
	        	icon = R.drawable.ic_statusbar_9;
	            break;
	        case 10:
	        	icon = R.drawable.ic_statusbar_10;
	            break;
	        case 11:
	        	icon = R.drawable.ic_statusbar_11;
	            break;
	        case 12:
	        	icon = R.drawable.ic_statusbar_12;
	            break;
	        case 13:
	        	icon = R.drawable.ic_statusbar_13;
	            break;
	        case 14:
	        	icon = R.drawable.ic_statusbar_14;
	            break;
	        case 15:
	        	icon = R.drawable.ic_statusbar_15;
	            break;
	        case 16:
	        	icon = R.drawable.ic_statusbar_16;
	            break;
	        case 17:
	        	icon = R.drawable.ic_statusbar_17;
	            break;
	        case 18:
	        	icon = R.drawable.ic_statusbar_18;
	            break;
	        case 19:
	        	icon = R.drawable.ic_statusbar_19;
	            break;
	        case 20:
	        	icon = R.drawable.ic_statusbar_20;
	            break;
	        case 21:
	        	icon = R.drawable.ic_statusbar_21;
	            break;
	        case 22:
	        	icon = R.drawable.ic_statusbar_22;
	            break;
	        case 23:
	        	icon = R.drawable.ic_statusbar_23;
	            break;
	        case 24:
	        	icon = R.drawable.ic_statusbar_24;
	            break;
	        case 25:
	        	icon = R.drawable.ic_statusbar_25;
	            break;
	        case 26:
	        	icon = R.drawable.ic_statusbar_26;
	            break;
	        case 27:
	        	icon = R.drawable.ic_statusbar_27;
	            break;
	        case 28:
	        	icon = R.drawable.ic_statusbar_28;
	            break;
	        case 29:
	        	icon = R.drawable.ic_statusbar_29;
	            break;
	        case 30:
	        	icon = R.drawable.ic_statusbar_30;
	            break;
	        case 31:
	        	icon = R.drawable.ic_statusbar_31;
	            break;
	        case 32:
	        	icon = R.drawable.ic_statusbar_32;
	            break;
	        case 33:
	        	icon = R.drawable.ic_statusbar_33;
	            break;
	        case 34:
	        	icon = R.drawable.ic_statusbar_34;
	            break;
	        case 35:
	        	icon = R.drawable.ic_statusbar_35;
	            break;
	        case 36:
	        	icon = R.drawable.ic_statusbar_36;
	            break;
	        case 37:
	        	icon = R.drawable.ic_statusbar_37;
	            break;
	        case 38:
	        	icon = R.drawable.ic_statusbar_38;
	            break;
	        case 39:
	        	icon = R.drawable.ic_statusbar_39;
	            break;
	        case 40:
	        	icon = R.drawable.ic_statusbar_40;
	            break;
	        case 41:
	        	icon = R.drawable.ic_statusbar_41;
	            break;
	        case 42:
	        	icon = R.drawable.ic_statusbar_42;
	            break;
	        case 43:
	        	icon = R.drawable.ic_statusbar_43;
	            break;
	        case 44:
	        	icon = R.drawable.ic_statusbar_44;
	            break;
	        case 45:
	        	icon = R.drawable.ic_statusbar_45;
	            break;
	        case 46:
	        	icon = R.drawable.ic_statusbar_46;
	            break;
	        case 47:
	        	icon = R.drawable.ic_statusbar_47;
	            break;
	        case 48:
	        	icon = R.drawable.ic_statusbar_48;
	            break;
	        case 49:
	        	icon = R.drawable.ic_statusbar_49;
	            break;
	        case 50:
	        	icon = R.drawable.ic_statusbar_50;
	            break;
	        case 51:
	        	icon = R.drawable.ic_statusbar_51;
	            break;
	        case 52:
	        	icon = R.drawable.ic_statusbar_52;
	            break;
	        case 53:
	        	icon = R.drawable.ic_statusbar_53;
	            break;
	        case 54:
	        	icon = R.drawable.ic_statusbar_54;
	            break;
	        case 55:
	        	icon = R.drawable.ic_statusbar_55;
	            break;
	        case 56:
	        	icon = R.drawable.ic_statusbar_56;
	            break;
	        case 57:
	        	icon = R.drawable.ic_statusbar_57;
	            break;
	        case 58:
	        	icon = R.drawable.ic_statusbar_58;
	            break;
	        case 59:
	        	icon = R.drawable.ic_statusbar_59;
	            break;
	        case 60:
	        	icon = R.drawable.ic_statusbar_60;
	            break;
	        case 61:
	        	icon = R.drawable.ic_statusbar_61;
	            break;
	        case 62:
	        	icon = R.drawable.ic_statusbar_62;
	            break;
	        case 63:
	        	icon = R.drawable.ic_statusbar_63;
	            break;
	        case 64:
	        	icon = R.drawable.ic_statusbar_64;
	            break;
	        case 65:
	        	icon = R.drawable.ic_statusbar_65;
	            break;
	        case 66:
	        	icon = R.drawable.ic_statusbar_66;
	            break;
	        case 67:
	        	icon = R.drawable.ic_statusbar_67;
	            break;
	        case 68:
	        	icon = R.drawable.ic_statusbar_68;
	            break;
	        case 69:
	        	icon = R.drawable.ic_statusbar_69;
	            break;
	        case 70:
	        	icon = R.drawable.ic_statusbar_70;
	            break;
	        case 71:
	        	icon = R.drawable.ic_statusbar_71;
	            break;
	        case 72:
	        	icon = R.drawable.ic_statusbar_72;
	            break;
	        case 73:
	        	icon = R.drawable.ic_statusbar_73;
	            break;
	        case 74:
	        	icon = R.drawable.ic_statusbar_74;
	            break;
	        case 75:
	        	icon = R.drawable.ic_statusbar_75;
	            break;
	        case 76:
	        	icon = R.drawable.ic_statusbar_76;
	            break;
	        case 77:
	        	icon = R.drawable.ic_statusbar_77;
	            break;
	        case 78:
	        	icon = R.drawable.ic_statusbar_78;
	            break;
	        case 79:
	        	icon = R.drawable.ic_statusbar_79;
	            break;
	        case 80:
	        	icon = R.drawable.ic_statusbar_80;
	            break;
	        case 81:
	        	icon = R.drawable.ic_statusbar_81;
	            break;
	        case 82:
	        	icon = R.drawable.ic_statusbar_82;
	            break;
	        case 83:
	        	icon = R.drawable.ic_statusbar_83;
	            break;
	        case 84:
	        	icon = R.drawable.ic_statusbar_84;
	            break;
	        case 85:
	        	icon = R.drawable.ic_statusbar_85;
	            break;
	        case 86:
	        	icon = R.drawable.ic_statusbar_86;
	            break;
	        case 87:
	        	icon = R.drawable.ic_statusbar_87;
	            break;
	        case 88:
	        	icon = R.drawable.ic_statusbar_88;
	            break;
	        case 89:
	        	icon = R.drawable.ic_statusbar_89;
	            break;
	        case 90:
	        	icon = R.drawable.ic_statusbar_90;
	            break;
	        case 91:
	        	icon = R.drawable.ic_statusbar_91;
	            break;
	        case 92:
	        	icon = R.drawable.ic_statusbar_92;
	            break;
	        case 93:
	        	icon = R.drawable.ic_statusbar_93;
	            break;
	        case 94:
	        	icon = R.drawable.ic_statusbar_94;
	            break;
	        case 95:
	        	icon = R.drawable.ic_statusbar_95;
	            break;
	        case 96:
	        	icon = R.drawable.ic_statusbar_96;
	            break;
	        case 97:
	        	icon = R.drawable.ic_statusbar_97;
	            break;
	        case 98:
	        	icon = R.drawable.ic_statusbar_98;
	            break;
	        case 99:
	        	icon = R.drawable.ic_statusbar_99;
	            break;
	        }
	        
			 
			CharSequence contentText = "";
			Intent notificationIntent = new Intent(context, StatusShow.class);
		    PendingIntent contentIntent = 
		    		PendingIntent.getActivity(context, 0, notificationIntent, 0);
		    // The "when" value of 0 is the notification's timestamp, passed as 0 rather than the
		    // current time.
		    Notification notification = new Notification(icon, contentText, 0);
		    
		    notification.setLatestEventInfo(context,
		            getString(R.string.instant_remain_time)+" " +instantRemainTime,
		            getString(R.string.average_remain_time)+" " +averageRemainTime, contentIntent);
		    // Both branches use id 112, so switching between them replaces the single foreground
		    // notification instead of adding a second one.
		    startForeground(112, notification);
			 
		 }
		 else if ((saverModeOn || screenOffModeEnabled) && !charging){
			 // The "charge device" text replaces the default while lvModeOn or screenModeOn is
			 // set. It only appears as the ticker; the expanded text below always shows the saver
			 // message.
			 String batterySaverText = getString(R.string.battery_saver_mode_is_on);
			 if (lvModeOn || screenModeOn){
				 batterySaverText = getString(R.string.charge_device_asap);
			 }
			 CharSequence contentText = batterySaverText;
		     int icon = R.drawable.ic_saver_mode_noti;
		     Notification notification = new Notification(icon, contentText, 0);
		     
		     Intent notificationIntent = new Intent(context, StatusShow.class);
		     PendingIntent contentIntent = 
		    			PendingIntent.getActivity(context, 0, notificationIntent, 0);
		     CharSequence contentTitle = 
		    			getString(R.string.battery_level)+" " +batteryLevel;
		     CharSequence contentText2 = getString(R.string.battery_saver_mode_is_on);
		     notification.setLatestEventInfo(context, contentTitle, contentText2, contentIntent);					 
		    	
		     startForeground(112, notification);
		 }
		
		// With statusBarIcon off, this condition is the exact opposite of the saver branch, so
		// whenever no notification was posted above, the service leaves foreground mode and
		// removes its notification.
		if (!statusBarIcon && (!saverModeOn && !screenOffModeEnabled || charging)){
		    stopForeground(true);
		}
	}
	
	/*
	 * Receives battery, screen, bluetooth and network broadcasts
	 */
	private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
	
    /**
     * Set to the application context in onCreate. The widget, settings and activity calls use it,
     * so it has to be set before any of them run.
     */
    Context context;
	
	/**
	 * Writes back what saveSystemState recorded. Mobile data and Wi-Fi are set to their recorded
	 * values. Bluetooth is only switched on again if it was recorded as on. The timeout, vibrate
	 * and brightness settings are restored only while saverModeOn is set.
	 */
	final void restoreSystemState(){
		if (mobileDataControl){
			setMobileDataEnabled();
		}
		if (wifiControl){
			setWifiEnabled();
		}
		// setBluetoothEnabled(true) does nothing unless bluetoothEnabled, the recorded state, is
		// true, so an adapter that was off stays off.
		if (bluetoothControl){
			setBluetoothEnabled(true);
		}
		if (screenTimeoutControl && saverModeOn){
			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, screenOffTimeout);
		}
		// Only an "on" vibrate setting is written back. If it was recorded as off, the current
		// value is left alone.
		if (vibrateControl && saverModeOn){
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
				if (vibrateWhenRinging){
					Settings.System.putInt(getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 1);
				}
			}
		}
		
		// A recorded -1 turns automatic brightness back on; any other value is written as the
		// manual level.
		if (brightnessControl && saverModeOn){
			if (savedBrightness == -1){
				// Restores the automatic mode that was recorded as -1.
				Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
			}
			else{
				Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, savedBrightness);
			}
			
			// It starts BrightnessAct with 50 under activeBrightnessKey. FLAG_ACTIVITY_NEW_TASK is
			// required to start an activity from a service context.
			Intent intent = new Intent();
			intent.putExtra(SaverSettingsFragment.activeBrightnessKey, 50);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(context, BrightnessAct.class);
			context.startActivity(intent);
		}		
	} 
	/**
	 * Mobile data and Wi-Fi are not switched here. The method takes a first traffic sample, and
	 * the checker posted 2000 ms later gets that sample. Bluetooth is disabled directly. The
	 * timeout, vibrate and brightness changes apply only while saverModeOn is set and the level is
	 * below saverThreshold.
	 */
	final void applySaverMode(){
		
		if (mobileDataControl && mobileDataEnabled){
			sampleMobileTraffic();
		}
		if (wifiControl && wifiEnabled){
			sampleTotalTraffic();
		}
		// The bluetoothState == 0 gate matches saveSystemState, which records Bluetooth only in
		// the same state.
		if (bluetoothControl && bluetoothEnabled && bluetoothState == 0){
			setBluetoothEnabled(false);
		}
		// The test is strict: with a threshold of 10, level 9 writes the saver timeout and level
		// 10 does not. With the unloaded threshold of -1, nothing is written.
		if (screenTimeoutControl && batteryLevel < saverThreshold && saverModeOn){
			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, this.saverTimeout);
		}
		if (vibrateControl && vibrateWhenRinging){
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
				if (batteryLevel < saverThreshold && saverModeOn){
					Settings.System.putInt(getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 0);
				}
			}
		}
		if (brightnessControl && batteryLevel < saverThreshold && saverModeOn){
			// Manual mode, so the level written next takes effect.
			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			// Step 0 writes 13, and any other step writes step × 25, so step 3 gives 75 out of
			// 255.
			if (this.brightnessLevelSetting == 0){
				Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 13);
			}
			else{
				Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightnessLevelSetting * 25);
			}
			
			Intent intent = new Intent();
			// The extra is one step higher than the written level: (step + 1) × 25, so step 0
			// passes 25 and step 3 passes 100.
			intent.putExtra(SaverSettingsFragment.activeBrightnessKey, (brightnessLevelSetting + 1) * 25);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(context, BrightnessAct.class);
			context.startActivity(intent);
		}
	}
	
	//Toggles mobile data through the hidden ConnectivityManager method
	final void setMobileDataEnabled(){
		// Calls ConnectivityManager's non-public setMobileDataEnabled through reflection with the
		// mobileDataEnabled field, so callers set the field first.
		final ConnectivityManager conman = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
		    final Method setMobileDataEnabledMethod = ConnectivityManager.class.getDeclaredMethod(
		            "setMobileDataEnabled", Boolean.TYPE);
		    setMobileDataEnabledMethod.setAccessible(true);
		
		    // A failure inside the method arrives wrapped in InvocationTargetException. Like the
		    // other reflection errors it is only printed, and mobile data stays as it was.
		    setMobileDataEnabledMethod.invoke(conman, mobileDataEnabled);
		   
	    }
	    catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        catch (InvocationTargetException e) {
            e.printStackTrace();
        }
		
	}
	
	final void setWifiEnabled(){
		// Applies the wifiEnabled field as it is now, so restoreSystemState puts back the value
		// that saveSystemState recorded.
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wifiManager.setWifiEnabled(wifiEnabled);
	}
	
	/**
	 * Records the current system state as the defaults that restoreSystemState writes back. It
	 * must run before saver values are applied, or the saved defaults would be the saver values. A
	 * value that cannot be read keeps its earlier field and stored value, except as noted below.
	 */
	final void saveSystemState(){
		// The recorded defaults go to the same keys that onStartCommand reads, so a restarted
		// service still knows what to restore.
		SharedPreferences widgetSettings = context.getApplicationContext().getSharedPreferences("com.dalsalor.kwingbatterywidget", Context.MODE_PRIVATE);
		
		SharedPreferences.Editor widgetSettingsEditor = widgetSettings.edit();
		
		//Save previous settings before disabling
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Without a WifiManager, false is stored while the wifiEnabled field keeps its earlier
		// value.
		if (wifiManager != null){
			wifiEnabled = wifiManager.isWifiEnabled();
			widgetSettingsEditor.putBoolean(SaverSettingsFragment.defaultWifiKey, wifiEnabled);
		}
		else{
			widgetSettingsEditor.putBoolean(SaverSettingsFragment.defaultWifiKey, false);
		}
		
		//getMobileDataEnabled is hidden, so it is called through reflection
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Mobile data is the exception to the keep-earlier rule. Any reflection failure leaves the
		// local value false, and false is written to both the field and the store.
		boolean mobileDataEnabledLocal = false;
        try {
            Class<?> connectivityManagerClass =  Class.forName(connectivityManager.getClass().getName());
            Method getMobileDataEnabledMethod = connectivityManagerClass.getDeclaredMethod("getMobileDataEnabled");
            getMobileDataEnabledMethod.setAccessible(true);
            
			mobileDataEnabledLocal = ((Boolean)getMobileDataEnabledMethod.invoke(connectivityManager)).booleanValue();
        } catch (Exception ex) {
        }
        mobileDataEnabled = mobileDataEnabledLocal;
        widgetSettingsEditor.putBoolean(SaverSettingsFragment.defaultMobileDataKey, mobileDataEnabled);
        
        // While bluetoothState is non-zero, Bluetooth is neither read nor stored. With no adapter,
        // the earlier field value is stored again.
        if (bluetoothState == 0){
	        try{
	        	BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				if (mBluetoothAdapter != null){
					bluetoothEnabled = mBluetoothAdapter.isEnabled();
					
				}
	       	}
	       	catch (Exception e){
	       		e.printStackTrace();
	       	}
			widgetSettingsEditor.putBoolean(SaverSettingsFragment.defaultBluetoothKey, bluetoothEnabled);
        }
		
		try {
			screenOffTimeout = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
			widgetSettingsEditor.putInt(SaverSettingsFragment.defaultScreenTimeoutKey, screenOffTimeout);
		}
		catch (Settings.SettingNotFoundException e){
			e.printStackTrace();
		}
		
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
			try {
				// Only a stored 1 counts as on; every other value records vibrate as off.
				int ringing = Settings.System.getInt(context.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING);
				if (ringing == 1){
					widgetSettingsEditor.putBoolean(SaverSettingsFragment.defaultVibrateKey, true);
					vibrateWhenRinging = true;
				}
				else{
					widgetSettingsEditor.putBoolean(SaverSettingsFragment.defaultVibrateKey, false);
					vibrateWhenRinging = false;
				}
			}
			catch (Settings.SettingNotFoundException e){
				e.printStackTrace();
			}
		}
		
		// A missing brightness mode counts as automatic and records -1. Only manual mode reads and
		// keeps a level.
		if (Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC){
			savedBrightness = -1;
			widgetSettingsEditor.putInt(SaverSettingsFragment.defaultBrightnessKey, savedBrightness);
		}
		else{
			try {
				savedBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
				widgetSettingsEditor.putInt(SaverSettingsFragment.defaultBrightnessKey, savedBrightness);
			}
			catch (Settings.SettingNotFoundException e){
				e.printStackTrace();
			}
		}
		// A single synchronous commit writes every value recorded above before the method returns.
		widgetSettingsEditor.commit();
	}
	
	
	
	
	
	/**
	 * Reads the device-wide transmitted and received byte totals and the current time.
	 * WifiTrafficChecker gets them 2000 ms later on the handler, so it can compare them with fresh
	 * counts.
	 */
	final void sampleTotalTraffic(){
		long starttime = System.currentTimeMillis();
		long tx = TrafficStats.getTotalTxBytes();
		long rx = TrafficStats.getTotalRxBytes();
		handler.postDelayed(new WifiTrafficChecker(this, starttime, tx, rx), 2000);
	}
	
	/**
	 * Does the same as sampleTotalTraffic, but with the mobile-only counters and
	 * MobileTrafficChecker. Here the received count is passed before the transmitted count.
	 */
	final void sampleMobileTraffic(){
		long starttime = System.currentTimeMillis();
		long rx = TrafficStats.getMobileRxBytes();
		long tx = TrafficStats.getMobileTxBytes();
		handler.postDelayed(new MobileTrafficChecker(this, starttime, rx, tx), 2000);
	}
	
	
	/**
	 * Acts only when a default adapter exists and bluetoothEnabled is true. Any exception,
	 * including one from enable or disable, is dropped without a trace.
	 */
	private void setBluetoothEnabled(boolean enabled){
	       try{
	    	   final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				if (mBluetoothAdapter != null && bluetoothEnabled){
					if (enabled){
						mBluetoothAdapter.enable();
					}
					else {
						mBluetoothAdapter.disable();
					}
				}
	      }
	      catch (Exception e){
	       		
	      }
	      
	     
	}
	
}
