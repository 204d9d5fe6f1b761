/*
 * Handles a click by calling LogColorEditor.openColorPicker for slot 3, starting from the current
 * tint of ScrollingTextView.debugPaint.
 */
package com.Tordaria.SystemStatsLive;

import android.view.View;

final class LogColorSlot3Listener implements View.OnClickListener
{
    private LogColorEditor editor;
    LogColorSlot3Listener(LogColorEditor editor) { this.editor = editor; }
    /**
     * Slot 3 holds the debug color.
     */
    public final void onClick(View v) { LogColorEditor.openColorPicker(editor, 3, ScrollingTextView.debugPaint.getTint()); }
}
