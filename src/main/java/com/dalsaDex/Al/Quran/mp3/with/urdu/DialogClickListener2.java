/*
 * Clears showingTrackInfo when any button of its dialog is pressed; the button index is ignored,
 * so all buttons have the same effect.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class DialogClickListener2 implements android.content.DialogInterface.OnClickListener {

    final Audio87844 audio;

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        audio.showingTrackInfo = false;
    }

    DialogClickListener2(Audio87844 audio) {
        this.audio = audio;
    }
}
