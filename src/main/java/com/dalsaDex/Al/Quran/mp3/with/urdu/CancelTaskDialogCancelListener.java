/*
 * On dialog cancel, cancels the Audio87843 activity's pending track load, clears its track-info
 * task and pending item, and removes the dialog with id 3.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class CancelTaskDialogCancelListener implements DialogInterface.OnCancelListener {
    final Audio87843 activity;

    CancelTaskDialogCancelListener(Audio87843 activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Does nothing when no load is in progress; cancel(true) allows the task's thread to be
        // interrupted.
        if (this.activity.trackLoadTask != null) {
            this.activity.trackLoadTask.cancel(true);
            Audio87843.clearTrackInfoTask(this.activity);
            Audio87843.clearPendingTrackInfoItem(this.activity);
            this.activity.removeDialog(3);
        }
    }
}
