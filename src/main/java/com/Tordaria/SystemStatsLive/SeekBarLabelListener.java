/*
 * Shows a seek bar's value in a label as a multiple of 0.125.
 */
package com.Tordaria.SystemStatsLive;

import android.widget.SeekBar;
import android.widget.TextView;

final class SeekBarLabelListener implements SeekBar.OnSeekBarChangeListener
{
	private Settings settings;
	private  TextView label;

	SeekBarLabelListener(Settings settings, TextView label)
	{
		this.settings = settings;
		this.label = label;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Progress 0 maps to 0.125, and each step adds 0.125. For example, progress 3 gives 0.5,
		// shown as 0.500 after zero padding to five characters.
		String curValue = Float.toString((progress + 1) * 0.125f);
		while(curValue.length() < 5) curValue += "0";
		label.setText(curValue);
	}

	@SuppressWarnings("unused")
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@SuppressWarnings("unused")
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
