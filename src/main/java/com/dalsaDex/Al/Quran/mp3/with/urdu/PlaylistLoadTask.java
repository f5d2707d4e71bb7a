package com.dalsaDex.Al.Quran.mp3.with.urdu;

/** A running playlist load. */
public abstract class PlaylistLoadTask<P, Q, R> extends BackgroundTask<P, Q, R> {
}
