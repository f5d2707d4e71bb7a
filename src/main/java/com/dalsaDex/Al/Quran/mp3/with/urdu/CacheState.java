package com.dalsaDex.Al.Quran.mp3.with.urdu;

/**
 * State of a track in the audio cache; sent by name in the STATUS extra of
 * AudioCache.broadcast.STATUS_CHANGE. NONE is the state of a track with no entry.
 */
public enum CacheState {
    NONE, READY, QUEUED, DOWNLOADING, DOWNLOADED, CANCELLED, ERROR, PLAYING, STREAMING, PAUSED, STOPPED
}
