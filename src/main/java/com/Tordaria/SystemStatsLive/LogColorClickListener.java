/*
 * Opens LogColorEditor from Settings. The intent is built on the application context, while the
 * start goes through the Settings activity.
 */
package com.Tordaria.SystemStatsLive;

import android.content.Intent;
import android.view.View;

final class LogColorClickListener implements View.OnClickListener
{
	private Settings settings;

	LogColorClickListener(Settings settings)
	{
		this.settings = settings;	
	}

	@Override
	public void onClick(View arg0)
	{
		Intent i = new Intent(settings.getApplicationContext(), LogColorEditor.class);
		settings.startActivity(i);
	}
}
