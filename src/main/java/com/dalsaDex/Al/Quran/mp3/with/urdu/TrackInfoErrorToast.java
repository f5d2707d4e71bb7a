/*
 * Removes dialog 3 from Audio87845 and shows a long toast saying the track info could not be
 * obtained.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.Toast;

final class TrackInfoErrorToast implements Runnable {
    final Audio87845 audio;

    TrackInfoErrorToast(Audio87845 a) {
        this.audio = a;
    }

    @Override
    public final void run() {
        this.audio.removeDialog(3);
        Toast.makeText(this.audio, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
