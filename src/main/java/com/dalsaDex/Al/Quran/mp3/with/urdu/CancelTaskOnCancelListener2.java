/*
 * On cancel of its dialog, cancels any running info task with interruption. It then clears the
 * task and the pending item on the player and removes dialog 3.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class CancelTaskOnCancelListener2
    implements android.content.DialogInterface.OnCancelListener
{
    final Audio87855 player;

    CancelTaskOnCancelListener2(Audio87855 audio87855)
    {
        player = audio87855;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        // With no task in flight the cancel does nothing, and dialog 3 is not removed.
        if(player.infoTask != null)
        {
            player.infoTask.cancel(true);
            Audio87855.clearTrackInfoTask(player);
            Audio87855.clearPendingTrackInfoItem(player);
            player.removeDialog(3);
        }
    }
}
