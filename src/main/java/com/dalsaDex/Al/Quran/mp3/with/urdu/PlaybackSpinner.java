package com.dalsaDex.Al.Quran.mp3.with.urdu;

/**
 * The ProgressIndicator under the name one album screen gives it. That screen shows it while a
 * track plays (the time steady) and hides it while paused (the time blinks).
 */
final class PlaybackSpinner extends ProgressIndicator
{
    PlaybackSpinner(Runnable callback)
    {
        super(callback);
    }

    @Override
    void show() { stop(); }

    @Override
    void hide() { start(); }
}
