package com.Tordaria.SystemStatsLive;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Font size is progress+10, so a progress of 0 gives size 10; it updates both the preview and the
 * label.
 */
final class FontSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private Settings settings;
	private TextView previewView;
	private TextView labelView;

    FontSizeSeekBarListener(Settings s, TextView pv, TextView tv) {
    	settings=s;
    	previewView=pv;
    	labelView=tv;
	}

	@Override
    public final void onProgressChanged(SeekBar sb, int progress, boolean fromuser) {
		// The preview shows its own size as text.
		String sizeStr=Integer.toString(progress+10);
		previewView.setText(sizeStr);
		labelView.setTextSize(progress+10);
		previewView.setTextSize(progress+10);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar sb) {
        
    }

    @Override
    public final void onStopTrackingTouch(SeekBar sb) {
        
    }

}
