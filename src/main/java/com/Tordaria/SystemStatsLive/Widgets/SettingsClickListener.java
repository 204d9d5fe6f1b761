/*
 * Click listener for the editor's settings button: it starts the Settings activity from the
 * context given at construction, so that context must be able to start activities.
 */
package com.Tordaria.SystemStatsLive.Widgets;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.Tordaria.SystemStatsLive.Settings;

final class SettingsClickListener implements View.OnClickListener
{
    private WidgetEditor editor;
    private Context context;
    SettingsClickListener(WidgetEditor editor, Context context)
    {
        this.editor = editor;
        this.context = context;
    }
    @Override
    public final void onClick(View arg0)
    {
        Intent intent = new Intent(context, Settings.class);
        context.startActivity(intent);
    }
}
