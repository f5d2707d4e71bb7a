package com.dalsaDex.Al.Quran.mp3.with.urdu;

/** The ProgressIndicator under the name one album screen gives it. */
final class TimeBlinker extends ProgressIndicator
{
    TimeBlinker(Runnable callback)
    {
        super(callback);
    }
}
