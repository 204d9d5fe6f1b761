/*
 * Maps a seek bar onto the selected graph's span and labels the choice as a point count one higher
 * than the progress.
 */
package com.Tordaria.SystemStatsLive;

import android.widget.SeekBar;
import android.widget.TextView;

final class GraphPointCountListener implements SeekBar.OnSeekBarChangeListener {
    private GraphEditor editor;
    private TextView label;

    GraphPointCountListener (GraphEditor ge, TextView l) {
        editor=ge;
        label=l;
    }
    
    @Override
    public final void onProgressChanged(SeekBar sb, int progress, boolean fromuser) {
        // Progress 0 uses singular wording, "draw 1 point"; progress 4 reads "draw 5 points on the
        // graph".
        if (progress==0)
            label.setText("draw 1 point on the graph");
        else
            label.setText("draw "+(progress+1)+" points on the graph");
        // span keeps the raw progress, not the point count shown in the label.
        ScreenEditor.selectedGraph.span=progress;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar sb) {
        
    }

    @Override
    public final void onStopTrackingTouch(SeekBar sb) {
        
    }

}
