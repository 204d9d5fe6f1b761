/*
 * Lists the keys of StatsService.cache as checkboxes, ordered by a CaseInsensitiveComparator, so
 * the user can choose which sources GraphEditor.graphSettings combines. Each box's
 * DataSourceCheckListener edits that sources list. A source is shown only when its first history
 * slot has the same kind as the selected graph's points. populateSources also schedules
 * refreshRunnable on refreshHandler. onPause calls StatsDatabase.startUpdates, and onDestroy
 * reports the chosen sources as one comma-led string.
 */
package com.Tordaria.SystemStatsLive;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

public class GraphSubgraphDataSources extends Activity
{
	/**
	 * Maps each source name now shown to its checkbox. It is cleared and refilled on every
	 * populateSources call.
	 */
	final HashMap sourceCheckBoxes = new HashMap();
	private TableLayout sourceListLayout; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		ScrollView sourceListView = new ScrollView(this);
		
		TableRow.LayoutParams fs = new TableRow.LayoutParams();
		sourceListLayout = new TableLayout(this);
		
		// MATCH_PARENT in both directions makes the scroll view fill the window.
		fs.width = ViewGroup.LayoutParams.MATCH_PARENT;
		fs.height = ViewGroup.LayoutParams.MATCH_PARENT;
		sourceListView.setLayoutParams(fs );
		
		fs = new TableRow.LayoutParams();
		fs.width = ViewGroup.LayoutParams.MATCH_PARENT;
		fs.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		sourceListView.addView(sourceListLayout);

		setContentView(sourceListView);
		setTitle("Select Data Sources to combine");
		
		populateSources();
	}
	
	@Override
	protected void onDestroy()
	{
		ArrayList selection = GraphEditor.graphSettings.sources;
		String sourceList = "";
		Iterator<String> itr = selection.iterator();
		
		while (itr.hasNext())
			sourceList += "," + itr.next();
		
		StatsService.tracker.trackEvent("Graph Data Sources Set", sourceList);
		StatsService.tracker.setCustomVar(1, "Data Sources", sourceList);
		StatsService.tracker.trackPage("/ScreenEditor/GraphEditor/SubgraphDataSourceEditor");
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		StatsDatabase.startUpdates(this);
		super.onPause();
	}
	
	final void populateSources()
	{
		final HashMap cache = StatsService.cache;
		sourceListLayout.removeAllViews();
		// -1 means no kind was found. With no traces or no points, the kind test in the loop below
		// is skipped and every source is listed.
		int graphKind = -1;
		
		// determine the graph's primary source type. Only show sources of this class
		Iterator graphs = ScreenEditor.selectedGraph.traces.iterator();
		// graphKind ends as the kind of the last point of the last trace, because each earlier
		// value is overwritten.
		while (graphs.hasNext())
			for (SampleBuffer pt : (ArrayList<SampleBuffer>) ((GraphSeries) graphs.next()).points)
				graphKind = pt.kind;
		
		final ArrayList selection = GraphEditor.graphSettings.sources;
		final CaseInsensitiveComparator sourceComparator = new CaseInsensitiveComparator(this);
		// The set orders and de-duplicates by sourceComparator, so two keys it treats as equal
		// appear as a single row.
		final TreeSet allSources = new TreeSet(sourceComparator);
		CheckBox sourceCheck;
		allSources.addAll(cache.keySet());
		
		sourceCheckBoxes.clear();
		for (Iterator<String> fi = allSources.iterator(); fi.hasNext(); )
		{
			final String source = fi.next();
			
			// Each source is compared by the kind of slot 0 of its history, the same slot used for
			// the value in its label.
			if (graphKind != ((StatCounter)cache.get(source)).getHistory().getSlot(0).kind && graphKind != -1)
				continue;

			sourceCheck = new CheckBox(this);
			sourceCheckBoxes.put(source, sourceCheck);
			// The label joins the name, " - ", the first sample and the unit, with no space before
			// the unit.
			sourceCheck.setText(source + " - " + ((StatCounter)cache.get(source)).getHistory().getSlot(0).sampleAt(0) + ((StatCounter)cache.get(source)).unit);
			sourceCheck.setChecked(selection.contains(source));
			sourceCheck.setOnCheckedChangeListener(new DataSourceCheckListener(this, selection, source));
			sourceListLayout.addView(sourceCheck);
		}
		// Removing any pending callback first means repeated calls leave at most one refresh
		// queued.
		refreshHandler.removeCallbacks(refreshRunnable);
		// The delay is refreshRate times 125 ms, so a refreshRate of 8 gives 1000 ms. This is the
		// same one-eighth factor GraphEditor uses for its seconds-per-point label.
		refreshHandler.postDelayed(refreshRunnable, StatsService.refreshRate * 125);
	};
	
	/**
	 * A no-argument Handler binds to the Looper of the thread that constructs the activity, which
	 * is the main thread, so refreshRunnable runs on the UI thread.
	 */
	final Handler refreshHandler = new Handler();
	final Runnable refreshRunnable = new CheckBoxRefresher(this);
}
