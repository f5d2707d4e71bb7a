package com.dalsaDex.Al.Quran.mp3.with.urdu;

/** Told by the cache map when the state of an entry changes. */
public interface CacheListener {

    void onStatusChanged(String uri, CacheState state);
}
