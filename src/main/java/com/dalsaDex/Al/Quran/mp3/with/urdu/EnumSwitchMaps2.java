/*
 * Maps the constants of four enums to fixed case numbers. Each array is indexed by a constant's
 * ordinal and holds 1 to 4 for the constants listed here, and 0 for any other. The arrays are
 * filled once in the static initializer, so each lookup gives the same number wherever the
 * constant sits in its enum.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

/**
 * Ordinal lookup tables for switch statements over enums.
 */
final class EnumSwitchMaps2 {
	/**
	 * Sized to the full PlayOrder constant count so that every ordinal is a valid index. Only
	 * SEQUENTIAL and SHUFFLE get nonzero entries.
	 */
	static final int[] $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaybackOrder = new int[PlayOrder.values().length];
	static final int[] $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaylistResult;
	static final int[] $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaybackState;
	static final int[] $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaylistRepeatMode;

	static {
		// Each store is wrapped on its own. A NoSuchFieldError for one constant leaves its slot at
		// 0, and the remaining entries are still filled.
		try {
			$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaybackOrder[PlayOrder.SEQUENTIAL.ordinal()] = 1;
		} catch (NoSuchFieldError e) { }
		try {
			$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaybackOrder[PlayOrder.SHUFFLE.ordinal()] = 2;
		} catch (NoSuchFieldError e) { }
		// This table is allocated inside the initializer, so the allocation must come before its
		// stores below. The same holds for the next two tables.
		$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaylistResult = new int[PlaylistStatus.values().length];
		try {
			$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaylistResult[PlaylistStatus.ERROR_SAVING.ordinal()] = 1;
		} catch (NoSuchFieldError e) { }
		try {
			$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaylistResult[PlaylistStatus.ERROR_LOADING.ordinal()] = 2;
		} catch (NoSuchFieldError e) { }
		try {
			$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaylistResult[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3;
		} catch (NoSuchFieldError e) { }
		$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaybackState = new int[PlayerState.values().length];
		try {
			$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaybackState[PlayerState.Preparing.ordinal()] = 1;
		} catch (NoSuchFieldError e) { }
		try {
			$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaybackState[PlayerState.Stopped.ordinal()] = 2;
		} catch (NoSuchFieldError e) { }
		try {
			$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaybackState[PlayerState.Playing.ordinal()] = 3;
		} catch (NoSuchFieldError e) { }
		try {
			// Example: a Paused state reads 4 through its ordinal, whatever position Paused holds
			// in PlayerState.
			$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaybackState[PlayerState.Paused.ordinal()] = 4;
		} catch (NoSuchFieldError e) { }
		$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaylistRepeatMode = new int[RepeatMode.values().length];
		try {
			$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaylistRepeatMode[RepeatMode.OFF.ordinal()] = 1;
		} catch (NoSuchFieldError e) { }
		try {
			$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaylistRepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
		} catch (NoSuchFieldError e) { }
		try {
			$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaylistRepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
		} catch (NoSuchFieldError e) { }
	}
}
