/*
 * Clears the owner's infoDialogShown flag on any button click, since the which argument is
 * ignored.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class DialogOkListener implements DialogInterface.OnClickListener {
    final Audio87839 owner;

    DialogOkListener(Audio87839 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.infoDialogShown = false;
    }
}
