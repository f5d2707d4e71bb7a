/*
 * Resets infoDialogShown on a click of any button of its dialog; the which argument is ignored.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class DialogDismissClickListener2
    implements android.content.DialogInterface.OnClickListener
{
    final Audio87855 player;

    DialogDismissClickListener2(Audio87855 audio87855)
    {
        player = audio87855;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int which)
    {
        player.infoDialogShown = false;
    }
}
