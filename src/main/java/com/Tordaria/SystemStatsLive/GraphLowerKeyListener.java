package com.Tordaria.SystemStatsLive;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Stores the typed percentage as the graph's left edge x, clamped to the range 0 to 0.99. Any
 * parse failure leaves the margin unchanged.
 */
final class GraphLowerKeyListener implements View.OnKeyListener {
    private GraphEditor editor;
    private EditText text;

    GraphLowerKeyListener (GraphEditor ge, EditText et) {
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
            ScreenEditor.selectedGraph.x=i;
        } catch (Exception ie) {

        }
        // The key is not consumed, so typing still works.
        return false;

    }

}
