/*
 * Clears showingTrackInfo on the Audio87842 activity when any dialog button is clicked, whatever
 * its index.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class ResetFlagClickListener implements DialogInterface.OnClickListener {
    final Audio87842 activity;

    ResetFlagClickListener(Audio87842 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.showingTrackInfo = false;
    }
}
