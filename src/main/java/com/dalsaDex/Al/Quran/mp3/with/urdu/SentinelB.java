/*
 * Empty class; the package constructor discards its byte and delegates to the private one.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

public final class SentinelB
{
    private SentinelB()
    {
    }

    SentinelB(byte marker)
    {
        this();
    }
}
