package com.dalsalor.kwingbatterywidgettrial;

import android.os.AsyncTask;
import android.widget.LinearLayout;

import com.dalsalor.glowingbatterywidgettrial.R;
import com.dalsalor.kwingbatterywidgettrial.levelhistory.LevelHistoryStore;
import com.dalsalor.kwingbatterywidgettrial.levelhistory.LevelRecord;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphView.GraphViewData;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.LineGraphView;

import java.util.ArrayList;

/**
 * Loads the last 20 hours of level records if none are cached yet, then draws them as a graph of
 * level against time.
 */
class LevelGraphTask extends AsyncTask<String, Integer, ArrayList<LevelRecord>> {
	
	final BatteryStatusFragment fragment;
	
	LevelGraphTask(BatteryStatusFragment fragment){
		this.fragment = fragment;
	}

	@Override
	protected ArrayList<LevelRecord> doInBackground(String... params) {
		if (isCancelled())
			return null;
		
		// The record list is shared through the fragment, so it is read from the store only when
		// empty and reused afterwards.
		if (fragment.items.size() == 0){
			LevelHistoryStore store = new LevelHistoryStore(fragment.getHostContext());
			fragment.items = store.getLevelsForHours(20);
			store.close();
		}
		
		if (isCancelled())
			return null;
		
		return fragment.items;
		
	}
	
	@Override
	protected void onPostExecute(ArrayList<LevelRecord> result){
		// An empty list returns here, before get(0) below would throw.
		if (isCancelled() || fragment.items.size() == 0)
			return;
		
		GraphViewData[] points = new GraphViewData[fragment.items.size()];
		//find time difference between first and last coordinates
		LevelRecord firstRecord = fragment.items.get(0);
		LevelRecord lastRecord = fragment.items.get(fragment.items.size()-1);
		

		// This changes the shared last record in place, so later uses of items see the new time
		// too.
		if (fragment.currentLevel == lastRecord.level){
			//if battery level rounds to the same value as in the last record,
			//update the time part of the last record, for display purpose.
			lastRecord.setTime(System.currentTimeMillis()/1000);
		}
			
		//one graph point per record
		for (int i=0; i<fragment.items.size(); i++){
			LevelRecord record = fragment.items.get(i);
			points[i] = new GraphViewData(record.time, record.level);
		}

		// Times are in seconds and truncated to whole hours: a 7199-second span shows as "last 1
		// hours".
		int hours = (int) ((lastRecord.time - firstRecord.time)/3600);
		
		if (isCancelled())
			return;
		
		GraphView graphView = new LineGraphView(fragment.getHostContext(), "last " + hours + " hours");
		graphView.addSeries(new GraphViewSeries(points));
		graphView.setHorizontalLabels(new String[]{" "});
		graphView.setManualYAxisBounds(100.0, 0.0);
		
		graphView.setVerticalLabels(new String[]{"100", "90", "80", "70", "60", "50", "40", "30", "20", "10", "0"});
		
		LinearLayout graphLinear = (LinearLayout) fragment.rootView.findViewById(R.id.GraphLinear);
		graphLinear.removeAllViews();
		graphLinear.addView(graphView);
		
		// Cleared only after drawing; a cancelled or empty run leaves consumptionGraphTask set.
		fragment.consumptionGraphTask = null;
	}

}
