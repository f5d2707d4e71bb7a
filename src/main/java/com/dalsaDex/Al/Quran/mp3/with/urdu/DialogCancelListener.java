/*
 * Cancelling the dialog this listener is attached to clears the player's showingTrackInfo flag,
 * and nothing else.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class DialogCancelListener
    implements DialogInterface.OnCancelListener
{

    DialogCancelListener(Audio87835 audio87835)
    {
        player = audio87835;
    }

    public final void onCancel(DialogInterface dialoginterface)
    {
        player.showingTrackInfo = false;
    }

    final Audio87835 player;
}
