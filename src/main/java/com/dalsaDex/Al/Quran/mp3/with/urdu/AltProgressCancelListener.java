/*
 * Handles a cancel of dialog 3 on the Audio87836 screen by stopping its running track-info task
 * and dropping both the task and the pending item references.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class AltProgressCancelListener
    implements DialogInterface.OnCancelListener
{

    AltProgressCancelListener(Audio87836 audio87836)
    {
        player = audio87836;
    }

    public final void onCancel(DialogInterface dialoginterface)
    {
        // When no lookup is running, cancelling leaves the player untouched.
        if(player.trackInfoTask != null)
        {
            player.trackInfoTask.cancel(true);
            Audio87836.clearTrackInfoTask(player);
            Audio87836.clearPendingTrackInfoItem(player);
            player.removeDialog(3);
        }
    }

    final Audio87836 player;
}
