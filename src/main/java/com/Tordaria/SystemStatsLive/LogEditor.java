/*
 * Edits ScreenEditor.selectedLog. onCreate shows the log's position and size as percentages and
 * attaches key and focus listeners to the four fields. onResume rebuilds the filter spinner from
 * ProcessWatchdog's shared filter map, so filters renamed or added in LogFilterEditor appear on
 * return. onPause calls StatsDatabase.startUpdates.
 */
package com.Tordaria.SystemStatsLive;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Map;
import java.util.Iterator;

public class LogEditor extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log_editor);
		setTitle("Log Editor");
		StatsService.tracker.trackPage("/Settings/LogEditor");
		EditText logPosLeft   = (EditText)findViewById(R.id.LogPosLeftEdit);
		// The stored fraction is shown as a percent with one decimal place, so 0.5 becomes 500,
		// rounds to 500 and shows as 50.0.
		logPosLeft.setText(Float.toString(Math.round(ScreenEditor.selectedLog.x * 1000f) / 10f));
		EditText logPosWidth  = (EditText)findViewById(R.id.LogPosWidthEdit);
		logPosWidth.setText(Float.toString(Math.round(ScreenEditor.selectedLog.width * 1000f) / 10f));
		EditText logPosTop    = (EditText)findViewById(R.id.LogPosTopEdit);
		logPosTop.setText(Float.toString(Math.round(ScreenEditor.selectedLog.y * 1000f) / 10f));
		EditText logPosHeight = (EditText)findViewById(R.id.LogPosHeightEdit);
		logPosHeight.setText(Float.toString(Math.round(ScreenEditor.selectedLog.height * 1000f) / 10f));

		logPosLeft.setOnKeyListener  (new MarginKeyListener (this, logPosLeft));
		// The left field's focus listener is also given the width field, and the top field's
		// listener below gets the height field, so each can reach its paired value.
		logPosLeft.setOnFocusChangeListener(new ScaleFocusListener(this, logPosWidth, logPosLeft));
		logPosWidth.setOnKeyListener  (new ScaleKeyListener (this, logPosWidth));
		logPosWidth.setOnFocusChangeListener(new LogValueFocusListener (this, logPosWidth));

		logPosTop.setOnKeyListener  (new LogMaxKeyListener (this, logPosTop));
		logPosTop.setOnFocusChangeListener(new LogUpperFocusListener (this, logPosHeight, logPosTop));
		logPosHeight.setOnKeyListener  (new LogUpperKeyListener (this, logPosHeight));
		logPosHeight.setOnFocusChangeListener(new LogLowerFocusListener(this, logPosHeight));
	}
	
	@Override
	protected void onPause()
	{
		StatsDatabase.startUpdates(this);
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// This runs on every resume rather than only in onCreate, because LogFilterEditor can
		// rename or replace keys in the shared map while this screen is paused.
		populateFilters();
	}
	
	final void populateFilters()
	{
		Spinner logFilter = (Spinner)findViewById(R.id.LogFilterSpinner); 
		Button editFilter = (Button)findViewById(R.id.LogFilterEditButton);
		Button deleteFilter = (Button)findViewById(R.id.LogFilterDeleteButton);
		
		final Map filters = ProcessWatchdog.getSharedMap();
		// The button listeners are rebuilt on each call, and the delete listener gets the same map
		// and spinner used to build the list.
		editFilter.setOnClickListener(new LogFilterClickListener(this));
		
		deleteFilter.setOnClickListener(new DeleteFilterClickListener(this, filters, logFilter));
		
		final ArrayList filterNames = new ArrayList();
		// This stays 0, the first filter, when selectedLog.key matches none of the map's keys.
		int currentSel = 0;
		
		for (Iterator fi = filters.keySet().iterator(); fi.hasNext(); )
		{
			final String key = (String)fi.next();
			filterNames.add(key);
			// Names are added in the map's iteration order, so the index of the entry equal to
			// selectedLog.key is the list size minus one at the moment it is added.
			currentSel = key.equals(ScreenEditor.selectedLog.key) ? filterNames.size() - 1 : currentSel;
		}
		
		// "new filter..." is always last, so its index equals the number of real filters, and
		// FilterSelectionListener gets the same list to look up the chosen name.
		filterNames.add("new filter...");
		logFilter.setAdapter(new ArrayAdapter(this, R.layout.simple_spinner_item, filterNames.toArray()));
		// The selection is set after the adapter is installed, because the index refers to the
		// items of that adapter.
		logFilter.setSelection(currentSel);
		logFilter.setOnItemSelectedListener(new FilterSelectionListener(this, filterNames));
	}
}
