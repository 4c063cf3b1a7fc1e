package com.dalsalor.kwingbatterywidgettrial;

import android.view.View;

class DetailedPcClickListener implements View.OnClickListener {
	final BatteryStatusFragment fragment;

	DetailedPcClickListener(BatteryStatusFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// The first tap starts the consumption graph. Later taps start a level graph only while
		// levelGraphTask is null. This listener never clears either field.
		if(fragment.consumptionGraphTask==null)
    	{
			fragment.consumptionGraphTask = new ConsumptionGraphTask(fragment);
      	  
      	  fragment.consumptionGraphTask.execute();
    	}
        else if(fragment.levelGraphTask==null)
        {
        	fragment.levelGraphTask=new LevelGraphTask(fragment);
        	fragment.levelGraphTask.execute();
        }
	}	
}
