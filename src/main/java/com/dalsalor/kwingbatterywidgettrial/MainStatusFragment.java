/*
 * Hosts the app-list screen. After the activity is created, it stores the host context, gets the
 * package manager, prepares a one-decimal number format and attaches tap handlers to the app list
 * header and the app-monitor promotion. Those handlers call back into this fragment, using its
 * context field to start the tips screen and showBuyDialog to offer the full version. Because the
 * context field is set only in onActivityCreated, the listeners depend on that method having run.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalsalor.glowingbatterywidgettrial.R;

import java.text.DecimalFormat;

public class MainStatusFragment extends Fragment  {
 
	     /**
	      * Package-visible so that AppListTipsClickListener can start activities with it; null
	      * until onActivityCreated.
	      */
	     Context context;
	     private boolean active = true; 
	     private DecimalFormat mDecimalFormat;
	        private PackageManager pm;

	  /**
	   * Action that AppListTipsClickListener sets on the intent that opens UserTips.
	   */
	  static String APP_LIST_TIPS_ACTION="app_list_tips";

	  static String TOTAL_CPU_TIME_KEY = "total_cpu_time";
	  static String APP_MONITOR_KEY="app_monitor";
	  static String APP_MON_START_TIME_KEY="app_mon_start_time";

	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	        View rootView = inflater.inflate(R.layout.status_show_frag0, container, false);
	        return rootView;
	    }
	    
	    @Override
		public void onActivityCreated(Bundle savedInstanceState) {
	    	
		super.onActivityCreated(savedInstanceState);

	     context = getActivity();
	     pm = context.getPackageManager();
	    
		// Opened through the application context, but under the same file name that
		// BatteryStatusFragment uses.
		SharedPreferences widgetSettings=context.getApplicationContext().getSharedPreferences("com.dalsalor.kwingbatterywidget", Context.MODE_PRIVATE);
		SharedPreferences.Editor widgetEditor=widgetSettings.edit();
		    
	      mDecimalFormat = new DecimalFormat("0.#");
		    
	        LinearLayout appListHeadLinear =(LinearLayout)getView().findViewById(R.id.AppListHeadLinear); 

	        
	        appListHeadLinear.setOnClickListener(new AppListTipsClickListener(this));
	        
	        LinearLayout upgradePromoteLinear=(LinearLayout)getView().findViewById(R.id.AppMonitorPromoteLinear); 
	        upgradePromoteLinear.setOnClickListener(new UpgradeClickListener(this));
	    	       
		}
	    final void showBuyDialog()
	    {
	    		
	    	CharSequence []itemsBuy={getString(R.string.google_buy_btn_text), getString(R.string.amazon_buy_btn),  getString(R.string.exit)};

	        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	        builder.setTitle(getString(R.string.get_full_version));
	        
			
	        // MainBuyDialogClickListener receives the tapped position, so the order of itemsBuy
	        // decides which action each index triggers.
	        builder.setItems(itemsBuy,new MainBuyDialogClickListener(this));
	        
            AlertDialog alert = builder.create();
            alert.show();
	    }


}
