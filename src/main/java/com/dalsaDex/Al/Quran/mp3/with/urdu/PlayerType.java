package com.dalsaDex.Al.Quran.mp3.with.urdu;

/** Kind of player the preferences ask for. */
public enum PlayerType {
	STREAM
}
