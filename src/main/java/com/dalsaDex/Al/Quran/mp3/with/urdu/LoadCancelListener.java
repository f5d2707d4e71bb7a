/*
 * When its dialog is cancelled and a track-info task exists, cancels the task with interruption
 * allowed, clears the task and pending-item references and removes dialog 3. With no task, it does
 * nothing.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class LoadCancelListener implements DialogInterface.OnCancelListener {
    final Audio87839 owner;

    LoadCancelListener(Audio87839 owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if(this.owner.infoTask != null) {
            this.owner.infoTask.cancel(true);
            Audio87839.clearTrackInfoTask(this.owner);
            Audio87839.clearPendingTrackInfoItem(this.owner);
            this.owner.removeDialog(3);
        }

    }
}
