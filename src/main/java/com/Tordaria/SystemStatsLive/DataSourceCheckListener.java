/*
 * Keeps a list of selected source names in step with one checkbox, then rebuilds the selected
 * graph's traces and repopulates the source list.
 */
package com.Tordaria.SystemStatsLive;

import android.widget.CompoundButton;

import java.util.ArrayList;

/**
 * configures the graph data sources and list display
 */
final class DataSourceCheckListener implements CompoundButton.OnCheckedChangeListener
{
    private GraphSubgraphDataSources sources;
    private ArrayList selected;
    private String name;
    
    /**
     * The selection list is kept by reference, so adds and removes here change the caller's list
     * directly.
     */
    DataSourceCheckListener(GraphSubgraphDataSources sources, ArrayList selectedSources, String sourceName) {
        this.sources = sources;
        this.selected = selectedSources;
        this.name = sourceName;
    }

    
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) { 
            selected.add(name);
            ScreenEditor.selectedGraph.rebuildTraces();
        } 
        else  { 
            // ArrayList.remove(Object) drops only the first entry equal to the name.
            selected.remove(name); 
            ScreenEditor.selectedGraph.rebuildTraces();
        }
        // Runs after the selection change and trace rebuild for both checked and unchecked states.
        sources.populateSources();
    }
}
