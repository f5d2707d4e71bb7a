package com.dalsaDex.Al.Quran.mp3.with.urdu;

/** What follows the last track, or a track's end. */
public enum RepeatMode {
	OFF, ONE_TRACK, ALL_TRACKS
}
