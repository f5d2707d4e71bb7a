package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.Toast;

/**
 * Tells the user that the track information of the current item could
 * not be retrieved.
 */
final class TrackInfoErrorRunnable87849 implements Runnable {
    
    final Audio87849 audio;
    
    TrackInfoErrorRunnable87849(Audio87849 audio) {
        this.audio = audio;
    }
    
    /**
     * Only closes the progress dialog and shows a long toast. The track info fields and flag stay
     * as they were.
     */
    @Override
    public final void run() {
        audio.removeDialog(3); // progress dialog
        Toast.makeText(audio, R.string.unable_to_get_track_info,
            Toast.LENGTH_LONG).show();
    }
}
