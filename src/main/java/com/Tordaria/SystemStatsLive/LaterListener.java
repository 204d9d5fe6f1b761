/*
 * Stores love level 4 when Later is chosen, so ReviewPrompts.showLoveDialog shows the email dialog
 * again on its next prompt.
 */
package com.Tordaria.SystemStatsLive;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class LaterListener implements DialogInterface.OnClickListener{

	@SuppressWarnings("unused")
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		SharedPreferences.Editor editor = ReviewPrompts.prefs.edit();
		editor.putInt("love", 4);		
		editor.commit();
		dialog.cancel();		
	}
}
