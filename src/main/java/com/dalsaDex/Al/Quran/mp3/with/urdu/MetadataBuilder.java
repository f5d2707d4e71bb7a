package com.dalsaDex.Al.Quran.mp3.with.urdu;

/**
 * Collects the tags MetadataExtractTask reads. The screens take the title from the item and show no
 * duration, so those two are accepted and not kept.
 */
final class MetadataBuilder
{
    private String artist;
    private String album;
    private String year;
    private String genre;

    MetadataBuilder setTitle(String title)
    {
        return this;
    }

    MetadataBuilder setArtist(String artist)
    {
        this.artist = artist;
        return this;
    }

    MetadataBuilder setAlbum(String album)
    {
        this.album = album;
        return this;
    }

    MetadataBuilder setYear(String year)
    {
        this.year = year;
        return this;
    }

    MetadataBuilder setDuration(String duration)
    {
        return this;
    }

    MetadataBuilder setGenre(String genre)
    {
        this.genre = genre;
        return this;
    }

    TrackInfo build()
    {
        return new TrackInfo(artist, album, year, genre);
    }
}
