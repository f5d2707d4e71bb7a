/*
 * A click on any dialog button resets Audio87846's dialogShowing flag to false, whatever button
 * index is passed.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class ClearPlayingFlagOnClickAlt implements DialogInterface.OnClickListener {
    final Audio87846 audio;

    ClearPlayingFlagOnClickAlt(Audio87846 a) {
        this.audio = a;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.audio.dialogShowing = false;
    }
}
