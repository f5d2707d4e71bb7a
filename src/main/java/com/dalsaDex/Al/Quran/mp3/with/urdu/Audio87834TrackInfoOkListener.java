/*
 * Clears the track info flag on any button click; the button index is ignored, so every button
 * acts alike.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class Audio87834TrackInfoOkListener implements DialogInterface.OnClickListener {
    final Audio87834 activity;

    Audio87834TrackInfoOkListener(Audio87834 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showingTrackInfo = false;
    }
}
