package com.dalsaDex.Al.Quran.mp3.with.urdu;

/**
 * The tags that the screens which call it Metadata read; TrackInfo is what the loaders deliver.
 */
interface Metadata
{
    String getArtist();

    String getAlbum();

    String getYear();
}
