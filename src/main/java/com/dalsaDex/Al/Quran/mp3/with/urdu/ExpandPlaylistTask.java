package com.dalsaDex.Al.Quran.mp3.with.urdu;

/** A running playlist expansion. */
public abstract class ExpandPlaylistTask<P, Q, R> extends BackgroundTask<P, Q, R> {
}
