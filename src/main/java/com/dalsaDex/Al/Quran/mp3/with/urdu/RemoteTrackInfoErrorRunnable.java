package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.Toast;

/**
 * Tells the user that the track information could not be retrieved.
 */
final class RemoteTrackInfoErrorRunnable implements Runnable {

    final Audio87850 audio;
    
    RemoteTrackInfoErrorRunnable(Audio87850 audio) {
        this.audio = audio;
    }
    
    /**
     * Closes the progress dialog and shows a long toast. The info fields and flag are not changed.
     */
    @Override
    public final void run() {
        audio.removeDialog(3); // progress dialog
        Toast.makeText(audio, R.string.unable_to_get_track_info,
            Toast.LENGTH_LONG).show();
    }
}
