/*
 * Closes progress dialog 3 and shows a long toast that the track info is unavailable; the dialog
 * fields keep their earlier values.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.Toast;

final class TrackInfoNotFoundRunnable
    implements Runnable
{

    TrackInfoNotFoundRunnable(Audio87836 audio87836)
    {
        player = audio87836;
    }

    public final void run()
    {
        player.removeDialog(3);
        Toast.makeText(player, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }

    final Audio87836 player;
}
