package com.dalsalor.kwingbatterywidgettrial;

import android.os.AsyncTask;
import android.widget.LinearLayout;

import com.dalsalor.glowingbatterywidgettrial.R;
import com.dalsalor.kwingbatterywidgettrial.levelhistory.LevelHistoryStore;
import com.dalsalor.kwingbatterywidgettrial.levelhistory.LevelRecord;
import com.jjoe64.graphview.BarGraphView;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphView.GraphViewData;
import com.jjoe64.graphview.GraphViewSeries;

import java.util.ArrayList;

/************************************************
 * Background task to load battery consumption data
 * needed for drawing a graph, and to do data crunching.
 *
 ************************************************/
class ConsumptionGraphTask extends AsyncTask<String, Integer, float[]> {
	
	final BatteryStatusFragment fragment;
	float maxValue = 0;
	
	ConsumptionGraphTask(BatteryStatusFragment fragment){
		this.fragment = fragment;
	}

	@Override
	protected float[] doInBackground(String... params) {
		if (isCancelled())
			return null;
		
		/* consumption graph is concerned about data of last 20 hours. */
		if (fragment.items.size() == 0){
			LevelHistoryStore store = new LevelHistoryStore(fragment.getHostContext());
			fragment.items = store.getLevelsForHours(20);
			store.close();
		}
		
		if (isCancelled())
			return null;

		if (fragment.items.size() != 0){
			
			// One window per pair of neighbouring records; a single record gives no windows.
			TimeWindow[] tWIntervals = new TimeWindow[fragment.items.size()-1];
			for (int i=0; i<fragment.items.size()-1; i++){
				long startTime = fragment.items.get(i).time;
				long endTime = fragment.items.get(i+1).time;
				tWIntervals[i] = new TimeWindow(fragment, startTime, endTime);
			}
			
			
			long firstTime = fragment.items.get(0).time;
			long lastTime = fragment.items.get(fragment.items.size()-1).time;
			
			//number of hours in between
			int hours = (int)((lastTime-firstTime)/3600);
			
			// With a span under one hour, hours is 0, no loop runs, and the result is one zero
			// entry.
			TimeWindow[] hWIntervals = new TimeWindow[hours];
			for (int i=0; i<hours; i++){
				hWIntervals[i] = new TimeWindow(fragment, firstTime + i*3600, firstTime + (i+1)*3600);
			}
			
			//compute battery consumption for each hour
			
			//hWConsumption holds one entry per hour, plus one for the time after the last full hour.
			float[] hWConsumption = new float[hours+1];
			
			// Each hour resumes the scan at the interval where the previous hour stopped, so no
			// interval is scanned again from the start.
			int iIndex = 0;	//to hold the last i index used for battery consumption calculation
			// isl is the ratio for the interval that crosses the current hour's end; the next hour
			// takes it over as isf.
			float isf = 0;
			float isl = 0;
			for (int j=0; j<hours; j++){
				//go by hours
				if (j==0){
					//first hour
					for (int i=0; i<tWIntervals.length; i++){
						//go by intervals
						if (hWIntervals[j].endTime < tWIntervals[i].endTime){
							
							isl = ((float)(tWIntervals[i].endTime - hWIntervals[j].endTime))/(tWIntervals[i].endTime - tWIntervals[i].startTime);
							hWConsumption[j] = fragment.items.get(0).level - fragment.items.get(i+1).level - isl;
							// A level that rises between records gives a negative value, which is
							// floored at zero.
							if (hWConsumption[j]<0)
								hWConsumption[j]=0;
							
							// maxValue becomes the upper vertical bound in onPostExecute. The
							// extra trailing entry is never compared against it.
							if (hWConsumption[j] > maxValue)
								maxValue = hWConsumption[j];
							
							iIndex = i;
							break;
						}
					}
				}else{
					//hours in between
					for (int i=iIndex; i<tWIntervals.length; i++){
						//go by intervals
						if (hWIntervals[j].endTime < tWIntervals[i].endTime){
							// The same interval that crossed the previous hour's end also crosses
							// this one's.
							if (iIndex == i){
								//possibly the first partial interval
								isf = isl;
								isl = ((float)(tWIntervals[i].endTime - hWIntervals[j].endTime))/(tWIntervals[i].endTime - tWIntervals[i].startTime);
								hWConsumption[j] = ((float)(hWIntervals[j].endTime - hWIntervals[j].startTime))/(tWIntervals[i].endTime - tWIntervals[iIndex].startTime);
								if (hWConsumption[j]<0)
									hWConsumption[j]=0;
								
								if (hWConsumption[j] > maxValue)
									maxValue = hWConsumption[j];
								
								//the last hour, work out the first battery consumption for the next hour.
								if (j==hours-1){
									// Trailing partial hour: the level drop after record i+1
									// divided by the leftover seconds. For example, a 3-point drop
									// over 9000 - 2*3600 = 1800 s gives about 0.0017.
									if (i<fragment.items.size()-2){
										hWConsumption[j+1] = (float)(fragment.items.get(i+1).level -
												fragment.items.get(fragment.items.size()-1).level)/
												(lastTime - firstTime - hours*3600);
									}else if (i==fragment.items.size()-2){
										hWConsumption[j+1] = isl;
									}
								}
								break;
							}else{
								isf = isl;
								isl = ((float)(tWIntervals[i].endTime - hWIntervals[j].endTime))/(tWIntervals[i].endTime - tWIntervals[i].startTime); 
								hWConsumption[j] = fragment.items.get(iIndex+1).level - fragment.items.get(i+1).level - isl + isf;
								if (hWConsumption[j]<0)
									hWConsumption[j]=0;
								
								if (hWConsumption[j] > maxValue)
									maxValue = hWConsumption[j];
								
								//the last hour, work out the first battery consumption for the next hour.
								if (j==hours-1){
									if (i<fragment.items.size()-2){
										hWConsumption[j+1] = (float)(fragment.items.get(i+1).level -
												fragment.items.get(fragment.items.size()-1).level)/
												(lastTime - firstTime - hours*3600);
									}else if (i==fragment.items.size()-2){
										hWConsumption[j+1] = isl;
									}
								}
								
								iIndex = i;
								break;
							}
						}
					}
				}
			}
			
			return hWConsumption;
		}
		
		return null;
	}

	
	@Override
	protected void onPostExecute(float[] hWConsumption){
		if (hWConsumption == null)
			return;
		
		//all set, just need to hand the data to the graph view
		
		GraphViewData[] points = new GraphViewData[hWConsumption.length];
			
		//one graph point per hour
		for (int i=0; i<hWConsumption.length; i++){
			// x is the hour index from 0 to hours, not a timestamp.
			points[i] = new GraphViewData(i, hWConsumption[i]);
		}
		
		GraphView graphView = new BarGraphView(fragment.getHostContext(), "Consumption(per hour)");
		graphView.addSeries(new GraphViewSeries(points));
		// The label counts entries, which is one more than the number of full hours.
		graphView.setHorizontalLabels(new String[]{" ", "Last " + hWConsumption.length + " Hours", " "});
		graphView.setManualYAxisBounds(maxValue, 0.0);
		
		LinearLayout graphLinear = (LinearLayout) fragment.rootView.findViewById(R.id.GraphLinear);
		graphLinear.removeAllViews();
		graphLinear.addView(graphView);
		
		// Cleared only when a non-null result is drawn.
		fragment.levelGraphTask = null;
	}
}
