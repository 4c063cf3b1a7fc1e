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
		// calcTask is null. This listener never clears either field.
		if(fragment.fetchTask==null)
    	{
			fragment.fetchTask = new ConsumptionGraphTask(fragment);
      	  
      	  fragment.fetchTask.execute();
    	}
        else if(fragment.calcTask==null)
        {
        	fragment.calcTask=new LevelGraphTask(fragment);
        	fragment.calcTask.execute();
        }
	}	
}
