/*
 * Formats a millisecond count as a minutes-and-seconds label.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import java.util.Locale;

final class TimeFormatter
{
    /** Milliseconds as "m:ss", e.g. 65000 gives "1:05". */
    static String format(int ms)
    {
        // Integer division drops leftover milliseconds, so 65999 still gives "1:05".
        int seconds = ms / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
