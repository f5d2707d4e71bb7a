package com.dalsaDex.Al.Quran.mp3.with.urdu;

/** When a playlist is expanded from its album's resources. */
public enum ExpandMode {
	AUTOMATIC
}
