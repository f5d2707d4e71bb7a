/*
 * Clears the activity's showingTrackInfo flag when a dialog using this listener is cancelled, so
 * track info reads as closed.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class Audio87832CancelListener
    implements DialogInterface.OnCancelListener
{

    Audio87832CancelListener(Audio87832 activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        activity.showingTrackInfo = false;
    }

    final Audio87832 activity;
}
