/*
 * Opens LogFilterEditor for the currently selected log view, passing that view's key as the "key"
 * extra on the Intent.
 */
package com.Tordaria.SystemStatsLive;

import android.content.Intent;
import android.view.View;

final class LogFilterClickListener implements View.OnClickListener {
    private LogEditor editor;

    LogFilterClickListener (LogEditor ge) {
        editor=ge;
    }
    
    @Override
    public final void onClick(View v) {
        String key = ScreenEditor.selectedLog.key;

        Intent intent = new Intent(editor, LogFilterEditor.class);
        intent.putExtra("key", key);
        editor.startActivity(intent);
    }
    
    
}
