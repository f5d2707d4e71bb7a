/*
 * Removes dialog 3, then shows a long toast on the audio screen with the unable_to_get_track_info
 * string.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.Toast;

final class ErrorToastRunnable implements Runnable {

    final Audio87844 audio;

    ErrorToastRunnable(Audio87844 audio) {
        this.audio = audio;
    }

    public final void run() {
        audio.removeDialog(3);
        Toast.makeText(audio, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
