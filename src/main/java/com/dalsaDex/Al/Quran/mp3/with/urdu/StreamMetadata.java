package com.dalsaDex.Al.Quran.mp3.with.urdu;

/**
 * The server status ConvertTask reads for a live stream (see StreamInfo), with the names the other
 * screens use. empty() stands for "no status" and is compared by identity.
 */
final class StreamMetadata
    extends StreamInfo
{
    private static final StreamMetadata EMPTY = new StreamMetadata(0, 0, 0, 0, 0, 0, "");

    StreamMetadata(int currentListeners, int status, int peakListeners, int maxListeners, int uniqueListeners, int bitrate, String song)
    {
        super(currentListeners, status, peakListeners, maxListeners, uniqueListeners, bitrate, song);
    }

    static StreamMetadata empty()
    {
        return EMPTY;
    }

    static StreamMetadata none()
    {
        return EMPTY;
    }

    int getOnlineFlag()
    {
        return getStatus();
    }

    int getServerStatus()
    {
        return getStatus();
    }

    /** Shown where the other screens show unique listeners. */
    int getTotalListeners()
    {
        return getUniqueListeners();
    }

    String getSongTitle()
    {
        return getTitle();
    }

    String getStreamTitle()
    {
        return getTitle();
    }

    String getName()
    {
        return getTitle();
    }
}
