package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.app.Activity;

/** Album 87833's name for the playlist adapter. */
final class QuranAdapter extends PlaylistAdapter
{
    QuranAdapter(Activity activity, Playlist playlist, int rowLayout)
    {
        super(activity, playlist, rowLayout);
    }
}
