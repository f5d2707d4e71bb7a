/*
 * Clears the activity's showingTrackInfo flag whenever a dialog using this listener is cancelled,
 * so the track-info state reads as closed.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class Audio87831CancelListener
    implements DialogInterface.OnCancelListener
{

    Audio87831CancelListener(Audio87831 activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        activity.showingTrackInfo = false;
    }

    final Audio87831 activity;
}
