package com.Tordaria.SystemStatsLive;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Copies the typed percentage into the open graph's width on every key event, clamped so
 * it never exceeds the space left by x.
 */
final class GraphLowerClampKeyListener implements View.OnKeyListener {
    private GraphEditor editor;
    private EditText text;

    GraphLowerClampKeyListener (GraphEditor ge, EditText et) {
        editor=ge;
        text=et;
    }
    
    @Override
    public final boolean onKey(View v, int k, KeyEvent e) {
        try {
            float fraction = ScreenEditor.selectedGraph.x;
            // Percent to fraction: typing 40 gives 0.4; with x 0.25 the cap is 0.75, and
            // the floor is 0.01.
            float i=Float.parseFloat(text.getText().toString())/100f;
            if (i>1f-fraction)
                i=1f-fraction;
            else if (i<.01f)
                i=.01f;

            ScreenEditor.selectedGraph.width=i;
        } catch (Exception ie) {

        }
        // Returning false leaves the key unconsumed, so the EditText still inserts the character.
        return false;

    }

}
