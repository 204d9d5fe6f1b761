/*
 * Stores love level 5, which no case in ReviewPrompts.showLoveDialog handles, so no further
 * prompts appear, then closes the dialog.
 */
package com.Tordaria.SystemStatsLive;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class NeverAskListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		SharedPreferences.Editor editor = ReviewPrompts.prefs.edit();
		editor.putInt("love", 5);		
		editor.commit();
		dialog.cancel();
	}
}
