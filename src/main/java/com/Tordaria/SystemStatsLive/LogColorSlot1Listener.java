/*
 * Handles a click by calling LogColorEditor.openColorPicker for slot 1, starting from the current
 * tint of ScrollingTextView.warnPaint.
 */
package com.Tordaria.SystemStatsLive;

import android.view.View;

final class LogColorSlot1Listener implements View.OnClickListener
{
    private LogColorEditor editor;
    LogColorSlot1Listener(LogColorEditor editor) { this.editor = editor; }
    /**
     * Slot 1 holds the warn color.
     */
    public final void onClick(View v) { LogColorEditor.openColorPicker(editor, 1, ScrollingTextView.warnPaint.getTint()); }
}
