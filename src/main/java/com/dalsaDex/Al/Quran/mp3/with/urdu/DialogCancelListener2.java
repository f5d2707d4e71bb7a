/*
 * Clears the owner's infoDialogShown flag when the dialog it is attached to is cancelled.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class DialogCancelListener2 implements DialogInterface.OnCancelListener {
    final Audio87839 owner;

    DialogCancelListener2(Audio87839 owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.owner.infoDialogShown = false;
    }
}
