package com.dalsaDex.Al.Quran.mp3.with.urdu;

/** A running track info task. */
public abstract class TrackInfoTask<P, Q, R> extends MetadataTask<P, Q, R> {
}
