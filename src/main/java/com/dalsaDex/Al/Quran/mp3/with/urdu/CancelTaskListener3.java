/*
 * When the dialog is cancelled and a track-info task exists, calls cancel(true) on it, clears the
 * task and the pending item, and removes dialog 3; with no task it does nothing.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class CancelTaskListener3 implements DialogInterface.OnCancelListener {
    final Audio87851 audioPlayer;

    CancelTaskListener3(Audio87851 audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (this.audioPlayer.trackInfoTask != null) {
            this.audioPlayer.trackInfoTask.cancel(true);
            this.audioPlayer.clearTrackInfoTask();
            this.audioPlayer.clearPendingTrackInfoItem();
            this.audioPlayer.removeDialog(3);
        }
    }
}
