package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.graphics.Color;

final class ColorParser
{
    /** "#rrggbb" or "#aarrggbb" as an ARGB int; IllegalArgumentException for anything else. */
    static int parseColor(String color)
    {
        return Color.parseColor(color);
    }

    static int parse(String color) { return parseColor(color); }
}
