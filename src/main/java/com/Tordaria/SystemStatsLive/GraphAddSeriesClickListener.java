/*
 * Appends a blank series (no sources, fill style, opaque white) to the shared selectedGraph, then
 * has the editor rebuild its subgraph list so the new entry shows.
 */
package com.Tordaria.SystemStatsLive;

import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;

final class GraphAddSeriesClickListener implements View.OnClickListener {
    private GraphEditor editor;
    

    GraphAddSeriesClickListener (GraphEditor ge) {
        editor=ge;
    }
    
    @Override
    public final void onClick(View view) {
    	//just add an empty series; will edit it next
    	ScreenEditor.selectedGraph.traces.add(
    			new GraphSeries(new ArrayList<>(), Paint.Style.FILL, 0xffffffff)
    	);
        editor.refreshSubgraphs();
    }    

}
