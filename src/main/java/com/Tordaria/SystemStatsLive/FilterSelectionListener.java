/*
 * Applies a spinner choice to the selected log. A regular entry sets its filter key. The last
 * entry creates a new match-all filter, restarts monitoring, opens the filter editor and
 * repopulates the list.
 */
package com.Tordaria.SystemStatsLive;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

final class FilterSelectionListener implements AdapterView.OnItemSelectedListener
{
	private LogEditor logEditor;
	private ArrayList filterNames;

	FilterSelectionListener(LogEditor logEditor, ArrayList filterNames)
	{
		this.logEditor = logEditor;
		this.filterNames = filterNames;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view
			                       , int position, long id)
	{
		// The final entry is the create-new item. For example, with 3 names, positions 0 and 1
		// pick existing keys and position 2 creates one.
		if (position < filterNames.size() - 1)
			ScreenEditor.selectedLog.key = (String) filterNames.get(position);
		else {
			// The name comes from position - 1, so position 2 yields filter1.
			String name = "filter" + (position - 1);
			ScreenEditor.selectedLog.key = name;
			ProcessWatchdog.getSharedMap().put(name, new LogBuffer(".*", ""));
			ProcessWatchdog.restartMonitor();
			Intent i = new Intent(logEditor, LogFilterEditor.class);
			logEditor.startActivity(i);
			logEditor.populateFilters();
		}
	}

	@Override
	public final void onNothingSelected(AdapterView arg0) {}
}
