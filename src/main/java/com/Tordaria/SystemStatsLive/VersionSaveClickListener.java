/*
 * Stores the version given at construction under "version" in the ReviewPrompts preferences with a
 * synchronous commit, then cancels the dialog.
 */
package com.Tordaria.SystemStatsLive;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * stops version update prompts
 */
final class VersionSaveClickListener implements DialogInterface.OnClickListener
{
    private int version;
    
    VersionSaveClickListener(int version) {
        this.version = version;
    }
    
    public final void onClick (DialogInterface dialog, int id) 
    {
        SharedPreferences.Editor edit = ReviewPrompts.prefs.edit();
        edit.putInt("version", version);
        edit.commit();
        dialog.cancel();
    }
}
