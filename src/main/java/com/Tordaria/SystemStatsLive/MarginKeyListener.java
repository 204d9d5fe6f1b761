/*
 * On each key event, reads the field as a percentage and stores it as the selected log's left
 * edge, ScreenEditor.selectedLog.x, clamped to 0..0.99.
 */
package com.Tordaria.SystemStatsLive;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

final class MarginKeyListener implements View.OnKeyListener {
    private LogEditor editor;

    private EditText text;

    MarginKeyListener(final LogEditor editor, final EditText text) {
        this.editor = editor;
        this.text = text;
    }

    @Override
    public final boolean onKey(final View v, final int key, final KeyEvent event) {
        try {
            // Example: "25" gives 0.25 and "150" gives 0.99; text that fails to parse leaves x
            // unchanged because the exception is ignored.
            float margin = Float.parseFloat(this.text.getText().toString()) / 100.0F;
            if (margin > 0.99F) {
                margin = 0.99F;
            } else if (margin < 0.0F) {
                margin = 0.0F;
            }
            ScreenEditor.selectedLog.x = margin;
        } catch (Exception ignore) {
        }
        return false;
    }
}
