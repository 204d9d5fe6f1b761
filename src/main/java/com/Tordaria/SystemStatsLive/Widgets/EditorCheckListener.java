/*
 * Edit-mode checkbox listener that copies the box state into the static ScreenEditor.editMode,
 * shared by all editors, then asks its editor to redraw.
 */
package com.Tordaria.SystemStatsLive.Widgets;

import android.widget.CompoundButton;

import com.Tordaria.SystemStatsLive.ScreenEditor;

final class EditorCheckListener implements CompoundButton.OnCheckedChangeListener
{
    private WidgetEditor editor;
    EditorCheckListener(WidgetEditor editor)
    {
        this.editor = editor;
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean isChecked)
    {
        ScreenEditor.editMode = isChecked;
        editor.redraw();
    }
}
