package com.Tordaria.SystemStatsLive;

import android.view.View;

final class LogColorSlot4Listener implements View.OnClickListener
{
    private LogColorEditor editor;
    LogColorSlot4Listener(LogColorEditor editor) { this.editor = editor; }
    /**
     * Slot 4 holds the verbose color.
     */
    public final void onClick(View v) { int slotIndex = 4; 
                                        int existingValue = ScrollingTextView.verbosePaint.getTint();
                                        LogColorEditor.openColorPicker(editor, slotIndex, existingValue); }
}
