/*
 * Mirrors a font-size seek bar into a size label and a preview text, each sized at progress plus
 * 10, so progress 0 shows size 10.
 */
package com.Tordaria.SystemStatsLive;

import android.widget.SeekBar;
import android.widget.TextView;

final class FontSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private Settings settings;
	private TextView sizeView;
	private TextView previewView;

    FontSizeSeekBarListener(Settings s, TextView sv, TextView pv) {
    	settings=s;
    	sizeView=sv;
    	previewView=pv;
	}

	@Override
    public final void onProgressChanged(SeekBar sb, int progress, boolean fromuser) {
		// The size label shows the size as text, in that size.
		String sizeStr=Integer.toString(progress+10);
		sizeView.setText(sizeStr);
		// Progress 6 gives size 16, applied to the preview and the label in TextView's default
		// scaled-pixel unit.
		previewView.setTextSize(progress+10);
		sizeView.setTextSize(progress+10);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar sb) {
        
    }

    @Override
    public final void onStopTrackingTouch(SeekBar sb) {
        
    }

}
