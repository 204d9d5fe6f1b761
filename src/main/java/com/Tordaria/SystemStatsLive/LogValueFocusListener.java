package com.Tordaria.SystemStatsLive;

import android.view.View;
import android.widget.EditText;

/**
 * On any focus change, rewrites the field with the log view's width as a percent to one decimal,
 * discarding what was typed.
 */
final class LogValueFocusListener implements View.OnFocusChangeListener{
    private LogEditor editor;
    private EditText text;

    LogValueFocusListener (LogEditor ge, EditText et) {
        editor=ge;
        text=et;
    }
    
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {

            float lower = ScreenEditor.selectedLog.width;
            text.setText(Float.toString(Math.round(1000f*lower)/10f));

    }

}
