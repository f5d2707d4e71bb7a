/*
 * Resets infoDialogShown when its dialog is cancelled. This undoes the true value the info
 * handlers set before calling showDialog(2).
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class DialogCancelListener6
    implements android.content.DialogInterface.OnCancelListener
{
    final Audio87855 player;

    DialogCancelListener6(Audio87855 audio87855)
    {
        player = audio87855;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        player.infoDialogShown = false;
    }
}
