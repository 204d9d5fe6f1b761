/*
 * One polling step for the screen editor: a true result from drawFrame leads to redraw; otherwise
 * drawRunnable is reposted after refreshRate times 125 ms.
 */
package com.Tordaria.SystemStatsLive;

final class ScreenEditorPollRunnable implements Runnable {
    private ScreenEditor editor;

    ScreenEditorPollRunnable (ScreenEditor editor) {
       this.editor=editor;
    }
    
    @Override
    public final void run() {
        if (editor.drawFrame())
            editor.redraw();

        else {
            // Removing first leaves at most one pending post.
            editor.handler.removeCallbacks(editor.drawRunnable);
            editor.handler.postDelayed(editor.drawRunnable, StatsService.refreshRate*125);
        }   
    }
}
