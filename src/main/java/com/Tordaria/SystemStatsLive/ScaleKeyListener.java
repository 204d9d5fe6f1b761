/*
 * On each key event, reads the scale field as a percentage and stores it as the selected log's
 * width, clamped between 0.01 and 1 minus its left edge so x plus width stays within 1. Parse
 * failures are ignored and the field text is left as typed.
 */
package com.Tordaria.SystemStatsLive;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

final class ScaleKeyListener implements View.OnKeyListener {
    private LogEditor editor;
    private EditText text;

    ScaleKeyListener(final LogEditor editor, final EditText text) {
        this.editor = editor;
        this.text = text;
    }

    @Override
    public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        try {
            float margin = ScreenEditor.selectedLog.x;
            float scale = Float.parseFloat(this.text.getText().toString()) / 100.0F;
            if (scale > 1.0F - margin) {
                scale = 1.0F - margin;
            } else if (scale < 0.01F) {
                scale = 0.01F;
            }
            ScreenEditor.selectedLog.width = scale;
        } catch (Exception ignore) {
        }
        return false;
    }
}
