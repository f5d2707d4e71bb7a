package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs its callback every half second while started: the album screens blink their elapsed time
 * with it while playback is paused or preparing.
 */
class ProgressIndicator implements Runnable
{
    private static final int INTERVAL_MILLIS = 500;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable callback;

    ProgressIndicator(Runnable callback)
    {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        callback.run();
        handler.postDelayed(this, INTERVAL_MILLIS);
    }

    void start()
    {
        handler.removeCallbacks(this);
        handler.post(this);
    }

    void stop()
    {
        handler.removeCallbacks(this);
    }

    void startBlinking() { start(); }
    void stopBlinking() { stop(); }
    void show() { start(); }
    void hide() { stop(); }
}
