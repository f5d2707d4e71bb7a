/*
 * Clears the showingTrackInfo flag of Audio87840 whenever the dialog this listener is attached to
 * is cancelled, for example with the back key.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class DialogCancelListener87840
    implements android.content.DialogInterface.OnCancelListener
{

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        audio.showingTrackInfo = false;
    }

    DialogCancelListener87840(Audio87840 audio1)
    {
        audio = audio1;
    }

    final Audio87840 audio;
}
