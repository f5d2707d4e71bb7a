package com.dalsaDex.Al.Quran.mp3.with.urdu;

/** Why a playlist moves on: a user skip, or the end of a track. */
public enum AdvanceMode {
	MANUAL, AUTOMATIC
}
