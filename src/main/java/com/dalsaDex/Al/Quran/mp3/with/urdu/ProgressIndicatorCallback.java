package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.view.View;

/**
 * Blinks the elapsed time while paused: each run shows it when skipCheck is set and hides it
 * (keeping its space) when not, then flips the flag.
 */
final class ProgressIndicatorCallback implements Runnable {
    final Audio87834 activity;

    ProgressIndicatorCallback(Audio87834 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.currentTimeView != null) {
            activity.currentTimeView.setVisibility(activity.skipCheck ? View.VISIBLE : View.INVISIBLE);
            activity.skipCheck = !activity.skipCheck;
        }
    }
}
