package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.Context;

final class PodcastPreferences
{
    /** The app offers one kind of player, so there is nothing to choose. */
    static PlayerType getPlayerType(Context context)
    {
        return PlayerType.STREAM;
    }

    static PlayerType getStreamType(Context context) { return getPlayerType(context); }
}
