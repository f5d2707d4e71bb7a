package com.dalsaDex.Al.Quran.mp3.with.urdu;

/** State of a playlist store or expander task. */
public enum TaskState {
	PENDING, RUNNING, FINISHED, CANCELLED, FAILED
}
