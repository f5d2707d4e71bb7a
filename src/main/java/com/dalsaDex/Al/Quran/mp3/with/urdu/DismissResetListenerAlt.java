/*
 * Cancelling the dialog, for example with the back key, resets Audio87846's dialogShowing flag to
 * false.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class DismissResetListenerAlt implements DialogInterface.OnCancelListener {
    final Audio87846 audio;

    DismissResetListenerAlt(Audio87846 a) {
        this.audio = a;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.audio.dialogShowing = false;
    }
}
