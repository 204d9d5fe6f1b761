package com.Tordaria.SystemStatsLive;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Map;

public class LogFilterEditor extends Activity
{
	private LogBuffer filter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log_filter_editor);
		
		String key = ScreenEditor.selectedLog.key;

		final Map filters = ProcessWatchdog.getSharedMap();
		// Assumes the selected log's key exists in the map; a missing key leaves filter null.
		filter = (LogBuffer)filters.get(key);
		final EditText nameEdit = (EditText) findViewById(R.id.LogFilterNameEdit);
		final EditText inEdit = (EditText) findViewById(R.id.LogFilterInEdit);
		final EditText exEdit = (EditText) findViewById(R.id.LogFilterExEdit);
		
		nameEdit.setText(key);
		inEdit.setText(filter.getIncludeRegex());
		exEdit.setText(filter.getExcludeRegex());
	}
	
	@Override
	protected void onPause()
	{
		final String oldKey = ScreenEditor.selectedLog.key;
		final Map filters = ProcessWatchdog.getSharedMap();
		final EditText nameEdit = (EditText) findViewById(R.id.LogFilterNameEdit);
		final EditText inEdit = (EditText) findViewById(R.id.LogFilterInEdit);
		final EditText exEdit = (EditText) findViewById(R.id.LogFilterExEdit);
		
		final String tempIn = inEdit.getText().toString();
		final String tempEx = exEdit.getText().toString();
		String newKey = nameEdit.getText().toString();
		final String oldIn = filter.getIncludeRegex();
		final String oldEx = filter.getExcludeRegex();
		
		if (!newKey.equals(oldKey))
		{
			// the name has changed!  We must rename all extant references everywhere!
			
			// if the new name is in use, keep trying new names until it works out
			while (filters.containsKey(newKey))
				newKey += "_";
			
			// add the new name
			filters.put(newKey, filters.get(oldKey));
			
			// update all logs that are using this filter, change them to be on the same (new) filter
			for (Screen c : Screen.screens)
			{
				ArrayList logBoxen = c.logs;
				
				if (logBoxen == null)
					continue;
				
				for (ScrollingTextView l : (ArrayList<ScrollingTextView>) logBoxen)
					if (l != null && l.key.equals(oldKey))
						l.key = newKey;
			}
			
			// remove the old filter
			filters.remove(oldKey);
		}
		
		// Non-short-circuit OR; either regex changing is enough to replace the filter and restart
		// monitoring.
		if (!tempIn.equals(oldIn) | !tempEx.equals(oldEx))
		{
			// Uses newKey, so a rename and a regex change together land on the renamed entry.
			filters.put(newKey, new LogBuffer(tempIn, tempEx));

			// report with the dots munged
			StatsService.tracker.trackEvent("LogFilter/InclusionFilter", tempIn.replace(".", "_"));
			StatsService.tracker.trackEvent("LogFilter/ExclusionFilter", tempEx.replace(".", "_"));
			
			// Restarted only when a regex changed; a pure rename keeps the running monitor.
			ProcessWatchdog.restartMonitor();
		}
		StatsDatabase settingsDb = new StatsDatabase(getApplicationContext());
		// The whole filter map is saved on every pause, even when nothing changed.
		settingsDb.saveLogFilters(filters);
		settingsDb.database.close();
		
		StatsService.tracker.trackPage("/Settings/LogEditor/LogFilterEditor");
		super.onPause();
	}
}
