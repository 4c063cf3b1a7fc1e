/*
 * Shows a snapshot of battery state when the host activity is created. refreshStatus reads the
 * sticky battery-changed broadcast and the shared preferences, fills in level, health, voltage,
 * temperature and two remaining-time estimates, and wires click listeners for the details panel,
 * the status-bar switch, the menu and the upgrade section. When the stored one_percent_hack
 * setting is 0, the level comes from the system charge_counter file instead of the broadcast. The
 * remaining times divide the level either by a stored instant rate or by an hourly average built
 * from stored totals. The refresh ends by storing currentLevel and starting a LevelGraphTask, and
 * DetailedPcClickListener checks both task fields to decide which graph task to start.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsalor.glowingbatterywidgettrial.R;
import com.dalsalor.kwingbatterywidgettrial.levelhistory.LevelRecord;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;

public class BatteryStatusFragment extends Fragment {
    /**
     * Loaded from the status_bar_icon preference (default false) in refreshStatus and used as the
     * switch's initial checked state.
     */
    boolean statusBarIcon;
    /**
     * Stays null until the details panel is first tapped; DetailedPcClickListener starts the
     * consumption graph only while this is null.
     */
    public  ConsumptionGraphTask consumptionGraphTask;
    /**
     * Non-null once refreshStatus has run, so the level-graph branch of DetailedPcClickListener
     * does not start another task while this reference is held.
     */
    public  LevelGraphTask levelGraphTask;
    /**
     * Replaced by an empty list in each onActivityCreated, before refreshStatus runs.
     */
    ArrayList<LevelRecord> items;
    View rootView;
    /**
     * Level used for the remaining-time figures: the broadcast level, or the charge_counter
     * reading when that path replaced it.
     */
    int currentLevel;
    
    /**
     * Returns the host activity, which is null while the fragment is not attached.
     */
    Context getHostContext() {
    	return getActivity();
    }
    
    
    /**
     * The dialog's click listener receives the tapped item's position in itemsBuy, so reordering
     * the array changes which action each entry triggers.
     */
    final void showBuyDialog()
    {
    	CharSequence []itemsBuy={getString(R.string.google_buy_btn_text), getString(R.string.amazon_buy_btn),getString(R.string.exit)};
    	   
        
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.get_full_version));
		
        builder.setItems(itemsBuy,new BuyDialogClickListener(this));
        
        AlertDialog alert = builder.create();
        alert.show();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.status_show_frag1, container, false);
    }
    
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
    	
	super.onActivityCreated(savedInstanceState);

	   
	    items = new ArrayList();
	    // Runs here rather than in onCreateView because refreshStatus looks views up through
	    // getView, which is set only after onCreateView has returned.
	    refreshStatus();
    }
    
    
    private void refreshStatus() {
	

	    Context context = getActivity();
	    
	    rootView = getView();
	

	    // Registering a null receiver for ACTION_BATTERY_CHANGED returns the last sticky broadcast
	    // without subscribing, so these values are read once and not updated afterwards.
	    Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	    
	    
	    // Both default to 100 when the extra is missing, in which case the shown percentage is
	    // 100.
	    int rawlevel = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100);
	    int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
	    // Starts as the unscaled raw level; only the displayed percentage is divided by scale.
	    int level = rawlevel;
	    
	    int health = batteryIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, 
	                                        BatteryManager.BATTERY_HEALTH_UNKNOWN);
	    int voltage = batteryIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
	    // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 315 means 31.5 °C.
	    int temp= batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
	    

	    // MainStatusFragment opens a preference file with the same name.
	    SharedPreferences widgetSettings=context.getSharedPreferences("com.dalsalor.kwingbatterywidget", Context.MODE_PRIVATE);

	    
	    // The default 1 keeps the broadcast level; only 0 switches to the charge_counter file.
	    int one_percent_hack = widgetSettings.getInt("one_percent_hack", 1);
	                                         
	    // Both default to -1, so the average estimate shows Calculating until both totals are
	    // stored as positive values.
	    Long total_elapsed_time= widgetSettings.getLong("total_elapsed_time",-1);
	    int total_level= widgetSettings.getInt("total_level",-1);

	   
	    TextView levelTextView = (TextView) rootView.findViewById(R.id.levelValueTextView);
	    TextView healthTextView = (TextView) rootView.findViewById(R.id.healthValueTextView);
	    
	    TextView voltageTextView = (TextView) rootView.findViewById(R.id.voltageValueTextView);
	    TextView temperatureTextView = (TextView) rootView.findViewById(R.id.temperatureValueTextView);
	    
	    TextView  instantRemainTV=(TextView) rootView.findViewById(R.id.instantRemainTimeTV);
	    TextView  averageRemainTV=(TextView) rootView.findViewById(R.id.averageRemainRunningTV);

	   
	    
	    LinearLayout detailedPCLinearLayout = (LinearLayout) rootView.findViewById(R.id.detailedPCLinearLayout);
	   	    
	    detailedPCLinearLayout.setOnClickListener(new DetailedPcClickListener(this));
	        
       
    
	   // The editor is handed to the switch listener, which is left to write and commit any
	   // change.
	   final SharedPreferences.Editor widgetSettingsEditor=widgetSettings.edit();


	      //SETTINGS ADVANCED


	        statusBarIcon=widgetSettings.getBoolean("status_bar_icon",false);

		    LinearLayout ActivateStatusIconLinear=(LinearLayout)rootView.findViewById(R.id.ActivateStatusIconLinear);
		    
		        // The switch is created in code and appended to ActivateStatusIconLinear instead
		        // of being declared in the layout.
		        final SettingSwitch statusBarIconSwitch= new  SettingSwitch(getActivity());
		        
		        ActivateStatusIconLinear.addView(statusBarIconSwitch);
		        
		        
		        // The checked state is set before the listener is attached, so this initial value
		        // is not reported as a user change.
		        statusBarIconSwitch.setChecked(statusBarIcon);
		        statusBarIconSwitch.setOnCheckedChangeListener(new WidgetStatusBarListener(this, context, widgetSettingsEditor));
		        		       
		        LinearLayout menuLinear=(LinearLayout) rootView.findViewById(R.id.MenuLinear); 
		      		        
	        
	        menuLinear.setOnClickListener(new AboutDialogClickListener(this, context));			              
	        LinearLayout upgradeSection=(LinearLayout) rootView.findViewById(R.id.UpgradeLinear); 

	        upgradeSection.setOnClickListener(new BatteryUpgradeClickListener(this));

	        
	        if(one_percent_hack==0)
	        {
	        	  
	        	// The broadcast percentage is shown first, so it stays on screen if the file is
	        	// missing or cannot be read.
	        	levelTextView.setText(String.valueOf((rawlevel*100)/scale));
	        	int charge_counter=100;;
	        	 FileReader file = null;
	        	 try {
	        	
	        	  file = new FileReader("/sys/class/power_supply/battery/charge_counter");
	                 BufferedReader br = new BufferedReader(file);
	 	           
	                charge_counter=Integer.valueOf(br.readLine());
	                // readings above 115 are ignored and the reported level is kept
	                if(charge_counter<=115)
	                {
	                // Readings from 101 to 115 are capped at 100; for example, 107 is shown as 100
	                // when scale is 100.
	                if(charge_counter>100)charge_counter=100;
	               
	              levelTextView.setText(String.valueOf((charge_counter*100)/scale));
	             // From here on, the file reading replaces the raw level in the remaining-time
	             // divisions.
	             level=charge_counter;
	                }
	                 
	        	    
	        	} catch (FileNotFoundException e) {
	        		
	        		} 
	        	 catch (IOException e1) {
	        		
	        	}
	        	 finally {
	        		 // Closing the FileReader releases the file that the BufferedReader wraps.
	        		 if (file != null) try { file.close(); } catch (IOException e2) {}
	        	 }
	        }  else levelTextView.setText(String.valueOf((rawlevel*100)/scale));
	      
	        
	        // BATTERY_HEALTH_UNSPECIFIED_FAILURE and any unlisted value leave the text view as the
	        // layout set it.
	        switch(health)
	        {
	           case BatteryManager.BATTERY_HEALTH_GOOD: healthTextView.setText("Good");
	               break;
	           case BatteryManager.BATTERY_HEALTH_UNKNOWN: healthTextView.setText("Unknown");
	               break;
	           case BatteryManager.BATTERY_HEALTH_OVERHEAT: healthTextView.setText("Health OverHeat");
	               break;
	           case BatteryManager.BATTERY_HEALTH_DEAD: healthTextView.setText("Dead");
	               break;
	           case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE: healthTextView.setText("Over Voltage");
	               break;
	           case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE: 
              break;
         case BatteryManager.BATTERY_HEALTH_COLD: healthTextView.setText("Cold");
         break;                           
         
        }
	        
	                   

	        voltageTextView.setText(voltage + "mV");
	        DecimalFormat df = new DecimalFormat("0.# ");
	        
	        
	        
	       
	        // Converts tenths of °C to °F: temp 315 gives 31.5*9/5+32 = 88.7, formatted to at most
	        // one decimal.
	        String fahrenheitText=df.format(((float)temp/10.0f)*9/5 +32);
	        
	        temperatureTextView.setText( String.valueOf(temp/10.0f)  + " \u2103 / " +fahrenheitText+ " \u00B0F");
	        
	       
	    
	        
	        
	        // The default 1 marks that no rate is stored yet; any other value is used as level per
	        // hour, so level 50 with instant 12.5 shows 4 hours.
	        float instant=widgetSettings.getFloat("instant_pc", 1);
	        
	        if(instant==1)instantRemainTV.setText("Calculating");
	        else
	        {
	        DecimalFormat df1 = new DecimalFormat("0.## ");
	        String instantString=df1.format( ((float)level)/instant);
	        
	         instantRemainTV.setText(instantString+getString(R.string.hours) );}
	       
	        
	       
	      
	        // Requiring both totals to be positive also keeps a zero elapsed time out of the
	        // division below.
	        if(total_elapsed_time>0&&total_level>0)
	        {
	        	DecimalFormat df2 = new DecimalFormat("0.## ");
	        	
	        	// total_elapsed_time is treated as milliseconds: 20 levels over 7,200,000 ms gives
	        	// 20/7200000*3600000 = 10 per hour.
	        	String perHour=df2.format( (((float)total_level)/((float)total_elapsed_time))*3600000);
	        	try
	        	{
	        	// The rate is formatted and parsed back, so it is rounded to two decimals before
	        	// the division; level 50 at 10 per hour gives 5 hours.
	        	String averageString=df2.format(((float)level)/df2.parse(perHour).floatValue() );
	        	
	        	   averageRemainTV.setText(averageString+getString(R.string.hours) );
	        	}
	        	
	        	catch (ParseException ne){averageRemainTV.setText("Calculating");}
	        	
	        	
	        }
	        else averageRemainTV.setText("Calculating");
	        
	        
	        
	    
	        // Set before the LevelGraphTask below, which is handed this fragment, is created and
	        // started.
	        currentLevel = level;
	        // Every refresh starts a new LevelGraphTask and replaces levelGraphTask.
	        levelGraphTask = new LevelGraphTask(this);
	             
	        levelGraphTask.execute();
    }
	
	

}
