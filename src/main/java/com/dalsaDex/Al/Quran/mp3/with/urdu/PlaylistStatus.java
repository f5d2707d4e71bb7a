package com.dalsaDex.Al.Quran.mp3.with.urdu;

/** Stage of a playlist manager's load, expand and save; kept by name() in its preferences. */
public enum PlaylistStatus {
	UNKNOWN, LOADING, FRESH, STALE, NOT_FOUND, ERROR_LOADING, CANCELLED_LOADING,
	EXPANDING, EXPANDED, ERROR_EXPANDING, CANCELLED_EXPANDING, SAVING, SAVED, ERROR_SAVING
}
