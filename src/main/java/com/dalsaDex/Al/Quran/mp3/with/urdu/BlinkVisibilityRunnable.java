/*
 * Toggles the activity's blinkView on each run: it applies the current blinkVisible flag and then
 * inverts it, so repeated posts alternate between visible and invisible.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.view.View;

final class BlinkVisibilityRunnable implements Runnable {
    final Audio87846 audio;

    BlinkVisibilityRunnable(Audio87846 a) {
        this.audio = a;
    }

    @Override
    public final void run() {
        // With no view, the flag is not flipped either.
        if (this.audio.blinkView != null) {
            if (this.audio.blinkVisible) {
                this.audio.blinkView.setVisibility(View.VISIBLE);
            } else {
                this.audio.blinkView.setVisibility(View.INVISIBLE);
            }
            this.audio.blinkVisible = !this.audio.blinkVisible;
        }
    }
}
