/*
 * Handles a click by opening the log color picker for slot 2, starting from the current tint of
 * the info paint.
 */
package com.Tordaria.SystemStatsLive;

import android.view.View;

final class LogColorSlot2Listener implements View.OnClickListener
{
    private LogColorEditor editor;
    LogColorSlot2Listener(LogColorEditor editor) { this.editor = editor; }
    public final void onClick(View v) { LogColorEditor.openColorPicker(editor, 2, ScrollingTextView.infoPaint.getTint()); }
}
