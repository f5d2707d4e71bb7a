package com.dalsaDex.Al.Quran.mp3.with.urdu;

/** Type of a field that is declared and never used. */
public class PlaylistRequest {
}
