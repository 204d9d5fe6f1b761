/*
 * Dialog button handler that only cancels the dialog it is attached to, ignoring which button id
 * was pressed.
 */
package com.Tordaria.SystemStatsLive;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    CancelClickListener(DeleteFilterClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // cancel
        dialog.cancel();
    }

    private DeleteFilterClickListener owner;
}
