package com.dalsaDex.Al.Quran.mp3.with.urdu;

/** A running task that loads a track's info: tags of an asset or file, or a live stream's status. */
public abstract class LoadTask<P, Q, R> extends TrackInfoTask<P, Q, R> {
}
