/*
 * Holds a SentinelB built with marker 0 when this class initializes.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class SentinelHolderB
{
    public static final SentinelB INSTANCE = new SentinelB((byte) 0);
}
