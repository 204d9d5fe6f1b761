/*
 * Fullscreen checkbox listener that stores the box state in the static WidgetEditor.fullscreen
 * flag, read by drawFrame, then asks the editor to redraw.
 */
package com.Tordaria.SystemStatsLive.Widgets;

import android.widget.CompoundButton;

final class FullscreenCheckListener implements CompoundButton.OnCheckedChangeListener
{
    private WidgetEditor editor;
    FullscreenCheckListener(WidgetEditor editor)
    {
        this.editor = editor;
    }
    @Override
    public final void onCheckedChanged(CompoundButton view, boolean isChecked)
    {
        WidgetEditor.fullscreen = isChecked;
        editor.redraw();
    }
}
