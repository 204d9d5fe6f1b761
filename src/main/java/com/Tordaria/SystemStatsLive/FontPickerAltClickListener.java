/*
 * Opens the font picker from Settings under request code 0, which tells its result apart from the
 * picker started with code 1.
 */
package com.Tordaria.SystemStatsLive;

import android.content.Intent;
import android.view.View;

final class FontPickerAltClickListener implements View.OnClickListener
{
	private Settings settings;

	FontPickerAltClickListener(Settings settings)
	{
		this.settings = settings;
	}

	@Override
	public final void onClick(View arg0)
	{
		Intent i = new Intent(settings, FontPicker.class);
		settings.startActivityForResult(i, 0);
	}
}
