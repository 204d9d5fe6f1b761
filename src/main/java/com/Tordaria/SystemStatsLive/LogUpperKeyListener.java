package com.Tordaria.SystemStatsLive;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Sets selectedLog.height from the typed percentage on each key event, clamped between 0.01
 * and 1 minus y.
 */
final class LogUpperKeyListener implements View.OnKeyListener {
    private LogEditor editor;
    private EditText text;

    LogUpperKeyListener (LogEditor ge, EditText et) {
        editor=ge;
        text=et;
    }
    
    @Override
    public final boolean onKey(View v, int k, KeyEvent e) {
        try {
            float fraction = ScreenEditor.selectedLog.y;
            float i=Float.parseFloat(text.getText().toString())/100f;
            if (i>1f-fraction)
                i=1f-fraction;
            else if (i<.01f)
                i=.01f;
            ScreenEditor.selectedLog.height=i;
        } catch (NumberFormatException e2) {
            //user cleared text
        } catch (Exception ie) {

        }
        // Not consuming the key lets the field keep receiving input.
        return false;

    }

}
