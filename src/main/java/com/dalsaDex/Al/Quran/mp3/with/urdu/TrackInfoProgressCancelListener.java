package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

/**
 * Cancelling the "getting track info" dialog stops the running fetch and forgets its item.
 */
final class TrackInfoProgressCancelListener implements DialogInterface.OnCancelListener {
    final Audio87834 activity;

    TrackInfoProgressCancelListener(Audio87834 activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.loadTask != null) {
            activity.loadTask.cancel(true);
            activity.loadTask = null;
            activity.trackInfoItem = null;
            activity.removeDialog(3);
        }
    }
}
