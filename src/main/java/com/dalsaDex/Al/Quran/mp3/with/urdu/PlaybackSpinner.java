package com.dalsaDex.Al.Quran.mp3.with.urdu;

/** The ProgressIndicator under the name one album screen gives it. */
final class PlaybackSpinner extends ProgressIndicator
{
    PlaybackSpinner(Runnable callback)
    {
        super(callback);
    }
}
