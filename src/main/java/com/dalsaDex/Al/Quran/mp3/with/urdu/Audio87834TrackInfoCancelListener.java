/*
 * Clears the track info flag when the dialog is cancelled, so the screen no longer treats it as
 * shown.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class Audio87834TrackInfoCancelListener implements DialogInterface.OnCancelListener {
    final Audio87834 activity;

    Audio87834TrackInfoCancelListener(Audio87834 activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.showingTrackInfo = false;
    }
}
