/*
 * Dialog button handler that stores 5 under the "love" preference and then closes the dialog it
 * belongs to.
 */
package com.Tordaria.SystemStatsLive;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class LoveClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        SharedPreferences.Editor editor = ReviewPrompts.prefs.edit();
        editor.putInt("love", 5);
        // commit() writes synchronously, so the value is saved before the dialog is dismissed.
        editor.commit();
        dialog.cancel();
    }
}
