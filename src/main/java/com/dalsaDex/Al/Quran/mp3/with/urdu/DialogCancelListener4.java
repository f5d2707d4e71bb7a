/*
 * Sets showingTrackInfo to false when its dialog is cancelled, for example by the back key, so the
 * screen stops treating the dialog as shown.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class DialogCancelListener4
    implements android.content.DialogInterface.OnCancelListener
{

    public final void onCancel(DialogInterface dialoginterface)
    {
        audio.showingTrackInfo = false;
    }

    DialogCancelListener4(Audio87844 audio)
    {
        this.audio = audio;
    }

    final Audio87844 audio;
}
