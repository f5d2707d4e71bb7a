package com.dalsaDex.Al.Quran.mp3.with.urdu;

/**
 * A live stream's server status: listeners now, unique, at peak and at most, bitrate, the song on
 * air and whether the source is online. ConvertTask delivers it as StreamMetadata; the screens that
 * call it StreamInfo read it through the members here.
 */
class StreamInfo
{
    private final int currentListeners;
    private final int status;
    private final int peakListeners;
    private final int maxListeners;
    private final int uniqueListeners;
    private final int bitrate;
    private final String song;

    StreamInfo(int currentListeners, int status, int peakListeners, int maxListeners, int uniqueListeners, int bitrate, String song)
    {
        this.currentListeners = currentListeners;
        this.status = status;
        this.peakListeners = peakListeners;
        this.maxListeners = maxListeners;
        this.uniqueListeners = uniqueListeners;
        this.bitrate = bitrate;
        this.song = song;
    }

    static StreamInfo empty()
    {
        return StreamMetadata.empty();
    }

    /** 0 when the stream's source is offline. */
    int getStatus()
    {
        return status;
    }

    int getOnlineStatus()
    {
        return status;
    }

    int getStreamStatus()
    {
        return status;
    }

    int getCurrentListeners()
    {
        return currentListeners;
    }

    int getListeners()
    {
        return currentListeners;
    }

    int getUniqueListeners()
    {
        return uniqueListeners;
    }

    int getPeakListeners()
    {
        return peakListeners;
    }

    int getMaxListeners()
    {
        return maxListeners;
    }

    int getBitrate()
    {
        return bitrate;
    }

    /** The song on air, never null. */
    String getTitle()
    {
        return song;
    }

    String getCurrentSong()
    {
        return song;
    }

    String getDescription()
    {
        return song;
    }
}
