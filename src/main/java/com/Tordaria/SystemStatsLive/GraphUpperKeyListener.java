package com.Tordaria.SystemStatsLive;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Stores the typed percentage as the graph's top edge y, clamped to the range 0 to 0.99.
 */
final class GraphUpperKeyListener implements View.OnKeyListener {
    private GraphEditor editor;
    private EditText text;

    GraphUpperKeyListener (GraphEditor ge, EditText et) {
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
            ScreenEditor.selectedGraph.y=i;
        } catch (Exception ie) {

        }
        // Returning false lets the key reach the text field as usual.
        return false;

    }

}
