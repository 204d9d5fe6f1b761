/*
 * Previews text size live: each seek bar change, from the user or from code, shows progress plus
 * 10 as the size (progress 14 gives 24) and applies it to both the value label and the preview.
 */
package com.Tordaria.SystemStatsLive;

import android.widget.SeekBar;
import android.widget.TextView;

final class TextSizeListener implements SeekBar.OnSeekBarChangeListener
{
	private Settings settings;
	private TextView textsizeValue;
	private TextView textsizePreview;
	TextSizeListener(Settings settings, TextView textsizeValue, TextView textsizePreview)
	{
		this.settings = settings;
		this.textsizeValue = textsizeValue;
		this.textsizePreview = textsizePreview;
	}
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		String value = Integer.toString(progress + 10);
		textsizeValue.setText(value);
		textsizePreview.setTextSize(progress + 10);
		textsizeValue.setTextSize(progress + 10);
	}
	/**
	 * Touch start and stop need no action.
	 */
	public final void onStartTrackingTouch(SeekBar seekBar)
	{
	}
	public final void onStopTrackingTouch(SeekBar seekBar)
	{
	}
}
