/*
 * Deletes one series from the adapter's subgraphs list, then asks the editor to rebuild its
 * subgraph views so the removed row disappears.
 */
package com.Tordaria.SystemStatsLive;

import android.view.View;

final class RemoveSeriesClickListener implements View.OnClickListener {
    private SubgraphAdapter holder;
    private GraphSeries series;
    

    RemoveSeriesClickListener (SubgraphAdapter h, GraphSeries s) {
        holder=h;
        series=s;
    }
    
    @Override
    public final void onClick(View view) {
        holder.subgraphs.remove(series);
        holder.editor.refreshSubgraphs();
    }

}
