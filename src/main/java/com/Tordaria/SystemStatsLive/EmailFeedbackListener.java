/*
 * Handles the Email button of the feedback prompt. It launches a send intent with a fixed
 * recipient and subject, then stores love level 5 so the love prompt stops showing dialogs.
 */
package com.Tordaria.SystemStatsLive;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

final class EmailFeedbackListener implements DialogInterface.OnClickListener
{
	private Context context;

	EmailFeedbackListener(Context context)
	{
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, @SuppressWarnings("unused") int id)
	{
		Intent i = new Intent(Intent.ACTION_SEND);
	    i.setType("plain/text");
	    i.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
	    i.putExtra(Intent.EXTRA_SUBJECT, "I Would Love System Stats Live If...");
	    context.startActivity(i);
		// Level 5 matches no case in ReviewPrompts.showLoveDialog, so no rate or email prompt
		// follows.
		SharedPreferences.Editor editor = ReviewPrompts.prefs.edit();
		editor.putInt("love", 5);		
		editor.commit();
		dialog.cancel();
	}
}
