package com.dalsaDex.Al.Quran.mp3.with.urdu;

/** The ProgressIndicator under the name one album screen gives it. */
final class BlinkTimer extends ProgressIndicator
{
    BlinkTimer(Runnable callback)
    {
        super(callback);
    }
}
