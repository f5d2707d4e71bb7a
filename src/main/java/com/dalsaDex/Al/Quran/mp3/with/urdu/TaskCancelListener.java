/*
 * Cancelling the attached dialog aborts any running track-info task with interruption, clears the
 * task and the pending item, and removes dialog 3. With no task, nothing happens.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class TaskCancelListener
    implements DialogInterface.OnCancelListener
{

    TaskCancelListener(Audio87835 audio87835)
    {
        player = audio87835;
    }

    public final void onCancel(DialogInterface dialoginterface)
    {
        if(player.trackInfoTask != null)
        {
            player.trackInfoTask.cancel(true);
            Audio87835.clearTrackInfoTask(player);
            Audio87835.clearPendingTrackInfoItem(player);
            player.removeDialog(3);
        }
    }

    final Audio87835 player;
}
