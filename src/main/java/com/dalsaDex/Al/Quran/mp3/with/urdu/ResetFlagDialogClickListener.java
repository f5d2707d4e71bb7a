/*
 * Clears showingTrackInfo on the Audio87843 activity when any dialog button is clicked, whichever
 * button it is.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class ResetFlagDialogClickListener implements DialogInterface.OnClickListener {
    final Audio87843 activity;

    ResetFlagDialogClickListener(Audio87843 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.showingTrackInfo = false;
    }
}
