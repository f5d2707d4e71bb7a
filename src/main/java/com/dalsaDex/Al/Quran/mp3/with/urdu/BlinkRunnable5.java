/*
 * Flips the activity's blinkView between visible and invisible on each run, keeping the phase in
 * the activity's blinkVisible flag.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.view.View;

final class BlinkRunnable5 implements Runnable {
    final Audio87843 activity;

    BlinkRunnable5(Audio87843 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Shows or hides the view by the current flag, then stores its inverse, so the next run
        // does the opposite; a null view leaves the flag alone.
        boolean nextVisible = false;
        if (this.activity.blinkView != null) {
            if (this.activity.blinkVisible) {
                this.activity.blinkView.setVisibility(View.VISIBLE);
            } else {
                this.activity.blinkView.setVisibility(View.INVISIBLE);
            }
            if (!this.activity.blinkVisible) {
                nextVisible = true;
            }
            this.activity.blinkVisible = nextVisible;
        }
    }
}
