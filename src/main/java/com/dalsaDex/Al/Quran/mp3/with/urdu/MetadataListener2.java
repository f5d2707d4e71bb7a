package com.dalsaDex.Al.Quran.mp3.with.urdu;

/**
 * Receives the server status ConvertTask reads for a live stream. The screens name the method in
 * several ways, some taking the status as StreamInfo; ConvertTask calls onMetadata and each name
 * hands on to the next, so the one a callback writes receives the result.
 */
interface MetadataListener2
{
    default void onMetadata(StreamMetadata metadata)
    {
        onMetadataReceived(metadata);
    }

    default void onMetadataReceived(StreamMetadata metadata)
    {
        onMetadataReady(metadata);
    }

    default void onMetadataReady(StreamMetadata metadata)
    {
        onStreamInfo(metadata);
    }

    default void onStreamInfo(StreamMetadata metadata)
    {
        onStreamMetadata(metadata);
    }

    default void onStreamMetadata(StreamMetadata metadata)
    {
        onMetadataLoaded(metadata);
    }

    default void onMetadataLoaded(StreamMetadata metadata)
    {
        onMetadataReceived((StreamInfo)metadata);
    }

    default void onMetadataReceived(StreamInfo info)
    {
        onStreamInfoLoaded(info);
    }

    default void onStreamInfoLoaded(StreamInfo info)
    {
        onStreamInfo(info);
    }

    default void onStreamInfo(StreamInfo info)
    {
    }
}
