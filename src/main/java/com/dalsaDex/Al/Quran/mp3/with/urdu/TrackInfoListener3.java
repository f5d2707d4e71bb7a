package com.dalsaDex.Al.Quran.mp3.with.urdu;

/**
 * Receives the tags AssetLoadTask and FileInfoLoader read. The screens name the method in several
 * ways; the tasks call onTrackInfo and each name hands on to the next, so the one a callback writes
 * receives the result.
 */
interface TrackInfoListener3
{
    default void onTrackInfo(TrackInfo info)
    {
        onTrackInfoReceived(info);
    }

    default void onTrackInfoReceived(TrackInfo info)
    {
        onTrackInfoReady(info);
    }

    default void onTrackInfoReady(TrackInfo info)
    {
        onInfoReceived(info);
    }

    default void onInfoReceived(TrackInfo info)
    {
        onSongInfoReceived(info);
    }

    default void onSongInfoReceived(TrackInfo info)
    {
        onTrackInfoLoaded(info);
    }

    default void onTrackInfoLoaded(TrackInfo info)
    {
        onMetadata(info);
    }

    default void onMetadata(Metadata metadata)
    {
        onMetadataLoaded(metadata);
    }

    default void onMetadataLoaded(Metadata metadata)
    {
    }
}
