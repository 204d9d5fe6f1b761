/*
 * Saves "love" level 3 in the shared ReviewPrompts preferences, then shows the rate dialog for the
 * stored context; the current dialog is not cancelled here.
 */
package com.Tordaria.SystemStatsLive;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
* level 3 listener: has confirmed they like the app
*/
final class LoveLevel3Listener implements DialogInterface.OnClickListener
{
    private Context context;
    
    LoveLevel3Listener(Context context) {
        this.context = context;
    }
    
    public final void onClick (DialogInterface dialog, int id) 
    {
        SharedPreferences.Editor edit = ReviewPrompts.prefs.edit();
        edit.putInt("love", 3);
        // commit writes synchronously, so the level is stored before the rate dialog opens.
        edit.commit();
        ReviewPrompts.showRateDialog(context);
    }
}
