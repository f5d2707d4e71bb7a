/*
 * Holds title, album, artist and year strings, all starting empty, and an empty list of entries,
 * tied to one PlaylistHolder.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import java.util.ArrayList;
import java.util.List;

final class TrackMetadata
{

    private TrackMetadata(PlaylistHolder holder)
    {
        this.holder = holder;
        title = "";
        album = "";
        artist = "";
        year = "";
        entries = new ArrayList();
    }

    // Package-visible entry point to the private constructor; the byte is ignored.
    TrackMetadata(PlaylistHolder holder, byte unused)
    {
        this(holder);
    }

    final PlaylistHolder holder;
    String title;
    String album;
    String artist;
    String year;
    /**
     * A raw list with no element type, so readers must cast what they take out.
     */
    List entries;

}
