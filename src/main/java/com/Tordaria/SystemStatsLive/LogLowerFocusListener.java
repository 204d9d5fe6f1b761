package com.Tordaria.SystemStatsLive;

import android.view.View;
import android.widget.EditText;

/**
 * On any focus change, rewrites the field with the log view's height as a percent to one decimal.
 */
final class LogLowerFocusListener implements View.OnFocusChangeListener {
    private LogEditor editor;
    private EditText text;

    LogLowerFocusListener (LogEditor ge, EditText et) {
        editor=ge;
        text=et;
    }
    
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {

            float upper=ScreenEditor.selectedLog.height;
            text.setText(Float.toString(Math.round(1000f*upper)/10f));
            
    }

}
