package com.dalsaDex.Al.Quran.mp3.with.urdu;

/**
 * The audio cache: one entry per track URI with its state, local file and completion. Implemented
 * by AudioCacheMap, which holds the entries, and by AudioCacheService, which delegates to it.
 */
public interface PlaylistLoadTask2 {

    CacheItem getItem(String uri);

    String getCachePath();

    void setListener(CacheListener listener);

    void setSize(String uri, int size);

    void setSizeAndStatus(String uri, int size, CacheState state);

    void setStatus(String uri, CacheState state);

    void setPath(String uri, String path);

    void setComplete(String uri, boolean complete);

    boolean contains(String uri);

    boolean isCached(String uri);

    CacheState getStatus(String uri);

    String getPath(String uri);

    String getTempPath(String uri);

    String createPath(String uri);
}
