/*
 * Empty class whose package constructor ignores its byte and calls the private constructor.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

public final class SentinelA
{
    private SentinelA()
    {
    }

    SentinelA(byte marker)
    {
        this();
    }
}
