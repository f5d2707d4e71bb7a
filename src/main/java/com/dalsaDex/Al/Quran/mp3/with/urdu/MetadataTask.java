package com.dalsaDex.Al.Quran.mp3.with.urdu;

/** A running track info or stream metadata task. */
public abstract class MetadataTask<P, Q, R> extends BackgroundTask<P, Q, R> {
}
