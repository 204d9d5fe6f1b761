/*
 * Opens the data-sources screen for one series, storing that series in the static
 * GraphEditor.graphSettings before the activity is started.
 */
package com.Tordaria.SystemStatsLive;

import android.content.Intent;
import android.view.View;

final class OpenDataSourcesClickListener implements View.OnClickListener {
    private SubgraphAdapter holder;
    private GraphSeries series;

    OpenDataSourcesClickListener (SubgraphAdapter h, GraphSeries s) {
        holder=h;
        series=s;
    }
    
    @Override
    public final void onClick(View view) {
        GraphEditor.graphSettings=series;
        holder.editor.startActivity(
                new Intent(holder.editor.getApplicationContext(), 
                        GraphSubgraphDataSources.class)); 
    }    

}
