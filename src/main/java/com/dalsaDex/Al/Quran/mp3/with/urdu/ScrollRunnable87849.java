/*
 * Restores a ScrollView's vertical position from the activity's stored scrollPosition when run.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.ScrollView;

/**
 * Scrolls the view to the stored vertical position.
 */
final class ScrollRunnable87849 implements Runnable {

    final Audio87849 audio;
    final ScrollView view;
    
    ScrollRunnable87849(Audio87849 audio, ScrollView view) {
        this.audio = audio;
        this.view = view;
    }
    
    @Override
    public final void run() {
        // scrollPosition is read at run time, not at construction, and x is always reset to 0.
        view.scrollTo(0, audio.scrollPosition);
    }
}
