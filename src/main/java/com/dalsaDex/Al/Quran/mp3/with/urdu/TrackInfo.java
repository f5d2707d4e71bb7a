package com.dalsaDex.Al.Quran.mp3.with.urdu;

/**
 * Tags of a file or asset, as MetadataBuilder collects them. A tag the file lacks is null.
 */
final class TrackInfo
    implements Metadata
{
    private static final TrackInfo EMPTY = new TrackInfo("", "", "", "");

    private final String artist;
    private final String album;
    private final String year;
    private final String genre;

    TrackInfo(String artist, String album, String year, String genre)
    {
        this.artist = artist;
        this.album = album;
        this.year = year;
        this.genre = genre;
    }

    /** What a loader delivers when it could read no tags. */
    static TrackInfo empty()
    {
        return EMPTY;
    }

    public String getArtist()
    {
        return artist;
    }

    public String getAlbum()
    {
        return album;
    }

    public String getYear()
    {
        return year;
    }

    String getGenre()
    {
        return genre;
    }
}
