/*
 * When the dialog is cancelled, it cancels Audio87845's running refreshTask, clears its track-info
 * task and pending item, and removes dialog 3. With no refreshTask, cancelling does nothing.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class CancelTaskOnCancelListener implements DialogInterface.OnCancelListener {
    final Audio87845 audio;

    CancelTaskOnCancelListener(Audio87845 a) {
        this.audio = a;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (this.audio.refreshTask != null) {
            this.audio.refreshTask.cancel(true);
            Audio87845.clearTrackInfoTask(this.audio);
            Audio87845.clearPendingTrackInfoItem(this.audio);
            this.audio.removeDialog(3);
        }
    }
}
