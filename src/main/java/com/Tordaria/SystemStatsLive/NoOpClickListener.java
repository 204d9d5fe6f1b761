/*
 * A view click listener whose onClick body is empty, so clicks on its view have no effect.
 */
package com.Tordaria.SystemStatsLive;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener
{
	private Settings settings;

	NoOpClickListener(Settings settings)
	{
		this.settings = settings;	
	}

	@Override
	public void onClick(View v) {
	}
}
