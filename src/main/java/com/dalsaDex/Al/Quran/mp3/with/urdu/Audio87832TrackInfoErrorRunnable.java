/*
 * Reports a failed track-info lookup by removing loading dialog 3 and showing
 * unable_to_get_track_info as a long toast.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.Toast;

final class Audio87832TrackInfoErrorRunnable implements Runnable
{

    Audio87832TrackInfoErrorRunnable(Audio87832 activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.removeDialog(3);
        Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }

    final Audio87832 activity;
}
