package com.dalsaDex.Al.Quran.mp3.with.urdu;

import java.io.Serializable;

/**
 * One entry of the audio cache. Only AudioCacheMap changes its fields; the empty item stands for
 * a track with no entry and is never changed.
 */
public class CacheItem implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final CacheItem EMPTY = new CacheItem();

    int size;
    CacheState state = CacheState.NONE;
    String path = "";
    boolean complete;

    public static CacheItem empty() {
        return EMPTY;
    }

    public CacheState getState() {
        return state;
    }

    public CacheState getStatus() {
        return state;
    }

    /** True once the file was fully downloaded to path. */
    public boolean isComplete() {
        return complete;
    }

    public boolean isCached() {
        return complete;
    }

    public boolean isKept() {
        return complete;
    }
}
