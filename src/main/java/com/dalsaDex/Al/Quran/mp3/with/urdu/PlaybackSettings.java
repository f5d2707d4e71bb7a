package com.dalsaDex.Al.Quran.mp3.with.urdu;

/**
 * The cache settings the screens' refresh tasks read. The app has no settings screen, so both
 * are on: a cached track keeps its complete mark while it is active, and queued tracks download.
 */
final class PlaybackSettings
{
    static boolean isKeepCachedTracks()
    {
        return true;
    }

    static boolean isAutoDownloadEnabled()
    {
        return true;
    }

    // The names the refresh tasks use for the same two settings.
    static boolean isOfflineEnabled() { return isKeepCachedTracks(); }
    static boolean isKeepFiles() { return isKeepCachedTracks(); }
    static boolean isAutoPlay() { return isKeepCachedTracks(); }
    static boolean isStorageAvailable() { return isKeepCachedTracks(); }
    static boolean isCachingEnabled() { return isKeepCachedTracks(); }
    static boolean isKeepCached() { return isKeepCachedTracks(); }
    static boolean isCompleteOnFinish() { return isKeepCachedTracks(); }
    static boolean isAutoRemoveEnabled() { return isKeepCachedTracks(); }
    static boolean isAutoDownload() { return isAutoDownloadEnabled(); }
    static boolean isAutoCache() { return isAutoDownloadEnabled(); }
    static boolean isQueueEnabled() { return isAutoDownloadEnabled(); }
    static boolean isQueueRestricted() { return isAutoDownloadEnabled(); }
    static boolean isFillCache() { return isAutoDownloadEnabled(); }
}
