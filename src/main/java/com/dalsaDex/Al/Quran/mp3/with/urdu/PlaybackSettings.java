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
}
