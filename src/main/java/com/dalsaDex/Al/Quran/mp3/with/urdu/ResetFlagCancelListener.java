/*
 * Clears the activity's showingTrackInfo flag when the dialog is cancelled, so track info is no
 * longer treated as shown.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class ResetFlagCancelListener implements DialogInterface.OnCancelListener {
    final Audio87843 activity;

    ResetFlagCancelListener(Audio87843 activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.activity.showingTrackInfo = false;
    }
}
