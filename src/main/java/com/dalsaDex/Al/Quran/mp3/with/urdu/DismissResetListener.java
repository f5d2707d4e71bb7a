/*
 * Cancelling the dialog, for example with the back key, resets Audio87845's dialogShowing flag to
 * false.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class DismissResetListener implements DialogInterface.OnCancelListener {
    final Audio87845 audio;

    DismissResetListener(Audio87845 a) {
        this.audio = a;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.audio.dialogShowing = false;
    }
}
