package com.Tordaria.SystemStatsLive;

import android.view.View;
import android.widget.EditText;

/**
 * Clamps the log view's height to the space left below y and rewrites both fields
 * to one decimal.
 */
final class LogUpperFocusListener implements View.OnFocusChangeListener {
    private LogEditor editor;
    private EditText text;
    private EditText otherText;

    LogUpperFocusListener (LogEditor ge, EditText et, EditText et2) {
        editor=ge;
        text=et;
        otherText=et2;
    }
    
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        try {
            float fraction = ScreenEditor.selectedLog.y;
            float i=Float.parseFloat(text.getText().toString())/100f;
            if (i>1f-fraction)
                i=1f-fraction;
            else if (i<.01f)
                i=.01f;
            // Rounds to tenths of a percent: 0.333 shows as 33.3.
            otherText.setText(Float.toString(Math.round(1000f*fraction)/10f));
            text.setText(Float.toString(Math.round(1000f*i)/10f));
            ScreenEditor.selectedLog.height=i;
        } catch (NumberFormatException ie) {
            //field is empty or unparsable; keep the previous value
        }
    }

}
