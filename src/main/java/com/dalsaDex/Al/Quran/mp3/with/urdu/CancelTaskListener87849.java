/*
 * When the user cancels the progress dialog, stops any running track-info task, clears the task
 * and pending-item references, and removes dialog 3.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

/**
 * Cancels the async task and removes progress dialog.
 */
final class CancelTaskListener87849 implements DialogInterface.OnCancelListener {

    final Audio87849 audio;
    
    CancelTaskListener87849(Audio87849 audio) {
        this.audio = audio;
    }
    
    @Override
    public final void onCancel(DialogInterface dialog) {
        // With no task set, nothing happens, so a repeated cancel does nothing.
        if (audio.trackInfoTask != null) {
            audio.trackInfoTask.cancel(true);
            audio.clearTrackInfoTask();
            audio.clearPendingTrackInfoItem();
            audio.removeDialog(3); // progress dialog
        }
    }
}
