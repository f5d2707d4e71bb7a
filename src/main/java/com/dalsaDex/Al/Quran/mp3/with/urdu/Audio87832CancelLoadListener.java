/*
 * Cancels an in-flight load when its dialog is cancelled. It clears the stored task and pending
 * item and removes dialog 3.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class Audio87832CancelLoadListener
    implements DialogInterface.OnCancelListener
{

    Audio87832CancelLoadListener(Audio87832 activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        // When no load task is stored, cancelling leaves the activity unchanged.
        if(activity.loadTask != null)
        {
            activity.loadTask.cancel(true);
            Audio87832.clearTrackInfoTask(activity);
            Audio87832.clearPendingTrackInfoItem(activity);
            activity.removeDialog(3);
        }
    }

    final Audio87832 activity;
}
