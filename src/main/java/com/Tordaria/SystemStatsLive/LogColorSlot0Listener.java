package com.Tordaria.SystemStatsLive;

import android.view.View;

final class LogColorSlot0Listener implements View.OnClickListener
{
    private LogColorEditor editor;
    LogColorSlot0Listener(LogColorEditor editor) { this.editor = editor; }
    /**
     * One listener per slot, each loading that level's stored color; slot 0 is error.
     */
    public final void onClick(View v) { LogColorEditor.openColorPicker(editor, 0, ScrollingTextView.errorPaint.getTint()); }
}
