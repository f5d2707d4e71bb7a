/*
 * Each run shows the time view when autoResume is true and hides it otherwise, then flips the
 * flag, so runs alternate: true shows it, the next run hides it.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.view.View;

/**
 * Runnable that toggles the current time view between visible and invisible.
 */
final class VisibilityBlinkRunnable87849  implements Runnable {
    
    final Audio87849 audio;
    
    VisibilityBlinkRunnable87849(Audio87849 audio) {
        this.audio = audio;
    }
    
    @Override
    public final void run() {
        
        // Without the view the flag stays unchanged.
        if (audio.currentTimeView != null) {
            if (audio.autoResume) {
                audio.currentTimeView.setVisibility(View.VISIBLE);
            } else {
                audio.currentTimeView.setVisibility(View.INVISIBLE);
            }
            
            audio.autoResume = !audio.autoResume;
        }
    }
}
