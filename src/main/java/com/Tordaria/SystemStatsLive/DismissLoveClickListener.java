/*
 * Saves the "love" preference as 3 with a synchronous commit to the ReviewPrompts preferences,
 * then cancels the dialog.
 */
package com.Tordaria.SystemStatsLive;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class DismissLoveClickListener implements DialogInterface.OnClickListener
{
    public final void onClick (DialogInterface dialog, int id) 
    {
        SharedPreferences.Editor edit = ReviewPrompts.prefs.edit();
        edit.putInt("love", 3);
        edit.commit();
        dialog.cancel();
    }
}
