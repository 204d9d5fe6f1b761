package com.Tordaria.SystemStatsLive;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * sets how many seconds of data each graph point covers
 */
final class SecondsPerPointSeekListener implements SeekBar.OnSeekBarChangeListener
{
    private GraphEditor editor;
    private TextView label;
    
    SecondsPerPointSeekListener(GraphEditor editor, TextView linkedLabel) {
        this.editor = editor;
        this.label = linkedLabel;
    }
    
    
    public final void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
        // Each step doubles the span: at refreshRate 8, progress 0 is 1 second and progress 3 is 8
        // seconds.
        float secondsPerPoint = (float)(StatsService.refreshRate / 8f * Math.pow(2, progress));
        if (secondsPerPoint == 1) label.setText("each point represents 1 second of data"); 
        else  label.setText("each point represents " + secondsPerPoint + " seconds of data");
        ScreenEditor.selectedGraph.sampleShift = progress;
        // The raw progress is stored as sampleShift, not the seconds shown in the label.
        ScreenEditor.selectedGraph.rebuildTraces();
    }

    
    public final void onStartTrackingTouch(SeekBar seek) {}

    
    public final void onStopTrackingTouch(SeekBar seek) {}
}
