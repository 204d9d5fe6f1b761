package com.Tordaria.SystemStatsLive;

import android.view.View;
import android.widget.EditText;

/**
 * The lower twin of the upper focus listener: it clamps width against x and
 * rewrites both fields.
 */
final class GraphLowerFocusListener implements View.OnFocusChangeListener{
    private GraphEditor editor;
    private EditText text;
    private EditText otherText;

    GraphLowerFocusListener (GraphEditor ge, EditText et, EditText et2) {
        editor=ge;
        text=et;
        otherText=et2;
    }
    
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        try {
            float fraction=ScreenEditor.selectedGraph.x;
            float i=Float.parseFloat(text.getText().toString())/100f;
            if (i>1f-fraction)
                i=1f-fraction;
            else if (i<.01f)
                i=.01f;
            // Formats as a percent with one decimal place, so 0.25 shows as 25.0.
            otherText.setText(Float.toString(Math.round(1000f*fraction)/10f));
            text.setText(Float.toString(Math.round(1000f*i)/10f));
            ScreenEditor.selectedGraph.width=i;
        } catch (NumberFormatException ie) {
            //field is empty or unparsable; keep the previous value
        }
    }

}
