/*
 * Tells Audio87840's user that track info could not be fetched: closes dialog 3, then shows a long
 * toast, and leaves every track-info field as it was.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.Toast;

final class TrackInfoErrorRunnable87840
    implements Runnable
{

    @Override
    public final void run()
    {
        audio.removeDialog(3);
        // Duration 1 is Toast.LENGTH_LONG. Dialog 3 is removed first.
        Toast.makeText(audio, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }

    TrackInfoErrorRunnable87840(Audio87840 audio1)
    {
        audio = audio1;
    }

    final Audio87840 audio;
}
