package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.Toast;

/**
 * With no item to describe, closes the "getting track info" dialog and says so.
 */
final class TrackInfoProgressDismisser implements Runnable {
    final Audio87834 activity;

    TrackInfoProgressDismisser(Audio87834 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.removeDialog(3);
        Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
