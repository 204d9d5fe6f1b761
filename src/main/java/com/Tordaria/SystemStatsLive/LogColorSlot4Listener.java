/*
 * Handles a click by calling LogColorEditor.openColorPicker for slot 4, starting from the current
 * tint of ScrollingTextView.verbosePaint.
 */
package com.Tordaria.SystemStatsLive;

import android.view.View;

final class LogColorSlot4Listener implements View.OnClickListener
{
    private LogColorEditor editor;
    LogColorSlot4Listener(LogColorEditor editor) { this.editor = editor; }
    /**
     * Slot 4 holds the verbose color.
     */
    public final void onClick(View v) { LogColorEditor.openColorPicker(editor, 4, ScrollingTextView.verbosePaint.getTint()); }
}
