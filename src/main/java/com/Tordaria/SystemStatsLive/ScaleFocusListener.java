/*
 * Whenever the scale field gains or loses focus, parses it as a percentage and clamps it between
 * 0.01 and 1 minus the selected log's left edge. Stores it as the width, then rewrites both fields
 * rounded to one decimal; unparseable text changes nothing.
 */
package com.Tordaria.SystemStatsLive;

import android.view.View;
import android.widget.EditText;

final class ScaleFocusListener implements View.OnFocusChangeListener {
    private LogEditor editor;
    private EditText scaleText;
    private EditText percentText;

    ScaleFocusListener(final LogEditor editor, final EditText scaleText, final EditText percentText) {
        this.editor = editor;
        this.scaleText = scaleText;
        this.percentText = percentText;
    }

    @Override
    public final void onFocusChange(final View v, final boolean hasFocus) {
        float margin = ScreenEditor.selectedLog.x;
        float scale;
        try {
            scale = Float.parseFloat(this.scaleText.getText().toString()) / 100.0F;
        } catch (NumberFormatException e) {
            return;
        }
        if (scale > 1.0F - margin) {
            scale = 1.0F - margin;
        } else if (scale < 0.01F) {
            scale = 0.01F;
        }
        // Example: margin 0.1234 becomes round(123.4) / 10 = 12.3 in the percent field.
        this.percentText.setText(Float.toString(Math.round(margin * 1000.0F) / 10.0F));
        this.scaleText.setText(Float.toString(Math.round(scale * 1000.0F) / 10.0F));
        ScreenEditor.selectedLog.width = scale;
    }
}
