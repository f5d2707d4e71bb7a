/*
 * Holds a SentinelA built with marker 0 when this class initializes.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class SentinelHolderA
{
    public static final SentinelA INSTANCE = new SentinelA((byte) 0);
}
