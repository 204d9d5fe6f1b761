package com.Tordaria.SystemStatsLive;

import android.content.Intent;
import android.view.View;

/**
 * Opens a feedback email from the Settings screen, with the same address and subject as
 * EmailFeedbackListener.
 */
final class EmailClickListener implements View.OnClickListener
{
	private Settings settings;

	EmailClickListener(Settings settings)
	{
		this.settings = settings;
	}

	@Override
	public final void onClick(View v)
	{
		Intent i = new Intent(Intent.ACTION_SEND);
	    i.setType("plain/text");
	    i.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
	    i.putExtra(Intent.EXTRA_SUBJECT, "I Would Love System Stats Live If...");
	    // Settings is the activity that starts the mail app, because the listener holds no context
	    // of its own.
	    settings.startActivity(i);
	}
}
