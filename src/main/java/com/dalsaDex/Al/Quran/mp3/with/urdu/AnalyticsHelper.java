package com.dalsaDex.Al.Quran.mp3.with.urdu;

/** The app sends no analytics; the About dialog's view is counted nowhere. */
final class AnalyticsHelper
{
    static void trackAboutView()
    {
    }
}
