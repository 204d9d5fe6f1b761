package com.Tordaria.SystemStatsLive;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Stores the typed percentage as the log view's top edge y, clamped to the range 0 to 0.99.
 */
final class LogMaxKeyListener implements View.OnKeyListener {
    private LogEditor editor;
    private EditText text;

    LogMaxKeyListener (LogEditor ge, EditText et) {
        editor=ge;
        text=et;
    }
    
    @Override
    public final boolean onKey(View v, int k, KeyEvent e) {
        try {
            float i=Float.parseFloat(text.getText().toString())/100f;
            if (i>.99f)
                i=.99f;
            else if (i<0f)
                i=0f;
            ScreenEditor.selectedLog.y=i;
        } catch (Exception ie) {

        }
        // Key left unconsumed so normal typing continues.
        return false;

    }

}
