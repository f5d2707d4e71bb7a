package com.dalsaDex.Al.Quran.mp3.with.urdu;

/** The request a network's requestAd receives; it carries nothing yet. */
public final class AdRequest
{
}
