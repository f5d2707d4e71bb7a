/*
 * When the dialog is cancelled while a pending task exists, cancels that task, clears the player's
 * track info task and pending item, and removes dialog 3; with no pending task it does nothing.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class CancelTaskListener implements DialogInterface.OnCancelListener {
    final Audio87833 player;

    CancelTaskListener(Audio87833 player) {
        this.player = player;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (player.pendingTask != null) {
            player.pendingTask.cancel(true);
            Audio87833.clearTrackInfoTask(player);
            Audio87833.clearPendingTrackInfoItem(player);
            player.removeDialog(3);
        }
    }
}
