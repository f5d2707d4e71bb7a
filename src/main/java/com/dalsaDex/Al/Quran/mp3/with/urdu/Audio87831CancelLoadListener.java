/*
 * Stops a running track-info load when its dialog is cancelled. It cancels the task, clears the
 * stored task and pending item, and removes dialog 3.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class Audio87831CancelLoadListener
    implements DialogInterface.OnCancelListener
{

    Audio87831CancelLoadListener(Audio87831 activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        // With no task stored, cancelling changes no activity state.
        if(activity.infoLoadTask != null)
        {
            activity.infoLoadTask.cancel(true);
            Audio87831.clearTrackInfoTask(activity);
            Audio87831.clearPendingTrackInfoItem(activity);
            activity.removeDialog(3);
        }
    }

    final Audio87831 activity;
}
