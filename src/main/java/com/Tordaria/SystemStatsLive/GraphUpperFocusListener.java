package com.Tordaria.SystemStatsLive;

import android.view.View;
import android.widget.EditText;

/**
 * On focus change, clamps the height to the space left below y and rewrites both
 * fields, rounded to one decimal.
 */
final class GraphUpperFocusListener implements View.OnFocusChangeListener {
    private GraphEditor editor;
    private EditText text;
    private EditText otherText;

    GraphUpperFocusListener (GraphEditor ge, EditText et, EditText et2) {
        editor=ge;
        text=et;
        otherText=et2;
    }
    
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        try {
            float fraction = ScreenEditor.selectedGraph.y;
            float i=Float.parseFloat(text.getText().toString())/100f;
            if (i>1f-fraction)
                i=1f-fraction;
            else if (i<.01f)
                i=.01f;
            // Math.round(1000f*x)/10f gives a percent with one decimal place: 0.1234 becomes 12.3.
            otherText.setText(Float.toString(Math.round(1000f*fraction)/10f));
            text.setText(Float.toString(Math.round(1000f*i)/10f));
            ScreenEditor.selectedGraph.height=i;
        } catch (NumberFormatException ie) {
            //field is empty or unparsable; keep the previous value
        }
    }

}
