/*
 * Clears showingTrackInfo on any click in the track-info dialog, whichever button index is passed
 * in.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class Audio87832DialogClickListener
    implements DialogInterface.OnClickListener
{

    Audio87832DialogClickListener(Audio87832 activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.showingTrackInfo = false;
    }

    final Audio87832 activity;
}
