/*
 * Positive-button handler for the widget warning dialog, which saves WidgetWarning as true so
 * WidgetEditor.onCreate no longer shows the dialog, then closes it.
 */
package com.Tordaria.SystemStatsLive.Widgets;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.Tordaria.SystemStatsLive.ReviewPrompts;

final class WarningDialogListener implements DialogInterface.OnClickListener
{
    private WidgetEditor editor;
    WarningDialogListener(WidgetEditor editor)
    {
        this.editor = editor;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        SharedPreferences.Editor e = ReviewPrompts.prefs.edit();
        e.putBoolean("WidgetWarning", true);
        // commit writes synchronously, so the flag is stored before the dialog goes away.
        e.commit();
        dialog.cancel();
    }
}
