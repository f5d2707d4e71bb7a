package com.dalsaDex.Al.Quran.mp3.with.urdu;

/** Order in which a playlist's tracks are played. */
public enum PlayOrder {
	SEQUENTIAL, SHUFFLE
}
