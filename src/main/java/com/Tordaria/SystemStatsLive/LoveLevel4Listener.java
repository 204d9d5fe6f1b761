/*
 * Saves "love" level 4 in the ReviewPrompts preferences and then opens the email dialog for the
 * stored context, without cancelling the current dialog.
 */
package com.Tordaria.SystemStatsLive;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
* level 4 listener: shows the email dialog
*/
final class LoveLevel4Listener implements DialogInterface.OnClickListener
{
    private Context context;
    
    LoveLevel4Listener(Context context) {
        this.context = context;
    }

    
    public final void onClick (DialogInterface dialog, int id) 
    {
        SharedPreferences.Editor edit = ReviewPrompts.prefs.edit();
        edit.putInt("love", 4);
        edit.commit();
        ReviewPrompts.showEmailDialog(context);
    }
}
