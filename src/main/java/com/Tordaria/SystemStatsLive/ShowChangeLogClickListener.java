/*
 * Shows the change log on demand by calling showUpdateDialog with force set, which skips the
 * version check and the feature poll.
 */
package com.Tordaria.SystemStatsLive;

import android.content.Context;
import android.view.View;

final class ShowChangeLogClickListener implements View.OnClickListener
{
	private Settings settings;
	private Context context;

	ShowChangeLogClickListener(Settings settings, Context context)
	{
		this.settings = settings;
		this.context = context;
	}

	@Override
	public void onClick(View v)
	{
		ReviewPrompts.showUpdateDialog(context, true);
	}
}
