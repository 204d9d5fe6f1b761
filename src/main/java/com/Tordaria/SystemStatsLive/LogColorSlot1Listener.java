package com.Tordaria.SystemStatsLive;

import android.view.View;

final class LogColorSlot1Listener implements View.OnClickListener
{
    private LogColorEditor editor;
    LogColorSlot1Listener(LogColorEditor editor) { this.editor = editor; }
    /**
     * Slot 1 holds the debug color.
     */
    public final void onClick(View v) { int slotIndex = 1; 
                                        int existingValue = LogColorSetting.debugColor.getValue();
                                        editor.setRowValue(slotIndex, existingValue); }
}
