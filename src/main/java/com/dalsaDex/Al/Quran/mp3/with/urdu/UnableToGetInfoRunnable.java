/*
 * Removes dialog 3 and shows a long toast with the unable_to_get_track_info string. The info
 * fields, pending item and task are left as they are.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.Toast;

final class UnableToGetInfoRunnable
    implements Runnable
{
    final Audio87855 player;

    UnableToGetInfoRunnable(Audio87855 audio87855)
    {
        player = audio87855;
    }

    @Override
    public final void run()
    {
        player.removeDialog(3);
        Toast.makeText(player, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
