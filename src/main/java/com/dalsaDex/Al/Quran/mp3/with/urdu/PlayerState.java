package com.dalsaDex.Al.Quran.mp3.with.urdu;

/** State of the audio player; AudioService sends name() in its STATE extra. */
public enum PlayerState {
	Preparing, Stopped, Playing, Paused
}
