/*
 * Holds lookup tables that turn the ordinals of PlayOrder, PlaylistStatus, PlayerState and
 * RepeatMode values into fixed case numbers starting at 1. The tables are filled once, when the
 * class is initialized. Because each entry is computed from ordinal() at run time, a case number
 * stays tied to its constant even if the enum's constants are reordered.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class EnumSwitchMaps7 {
	/**
	 * Each array is sized from values().length, so every ordinal is a valid index; constants that
	 * are not listed keep the default 0, which matches no case number.
	 */
	static final int[] $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlayOrder = new int[PlayOrder.values().length];
	static final int[] $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaylistError;
	static final int[] $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlayerState;
	static final int[] $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$RepeatMode;

	static {
		// Each entry has its own guard, so a NoSuchFieldError for a missing constant leaves only
		// that entry at 0 and the rest of the table is still filled.
		try {
			$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlayOrder[PlayOrder.SEQUENTIAL.ordinal()] = 1;
		} catch (NoSuchFieldError ex) {
		}
		try {
			$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlayOrder[PlayOrder.SHUFFLE.ordinal()] = 2;
		} catch (NoSuchFieldError ex) {
		}
		// This table is indexed by PlaylistStatus ordinals and maps ERROR_SAVING, ERROR_LOADING
		// and ERROR_EXPANDING to 1, 2 and 3.
		$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaylistError = new int[PlaylistStatus.values().length];
		try {
			$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaylistError[PlaylistStatus.ERROR_SAVING.ordinal()] = 1;
		} catch (NoSuchFieldError ex) {
		}
		try {
			$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaylistError[PlaylistStatus.ERROR_LOADING.ordinal()] = 2;
		} catch (NoSuchFieldError ex) {
		}
		try {
			$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaylistError[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3;
		} catch (NoSuchFieldError ex) {
		}
		// For example, PlayerState.Paused maps to 4 whatever its ordinal is, and a PlayerState
		// other than the four listed maps to 0.
		$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlayerState = new int[PlayerState.values().length];
		try {
			$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlayerState[PlayerState.Preparing.ordinal()] = 1;
		} catch (NoSuchFieldError ex) {
		}
		try {
			$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlayerState[PlayerState.Stopped.ordinal()] = 2;
		} catch (NoSuchFieldError ex) {
		}
		try {
			$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlayerState[PlayerState.Playing.ordinal()] = 3;
		} catch (NoSuchFieldError ex) {
		}
		try {
			$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlayerState[PlayerState.Paused.ordinal()] = 4;
		} catch (NoSuchFieldError ex) {
		}
		// RepeatMode OFF, ONE_TRACK and ALL_TRACKS map to 1, 2 and 3 respectively.
		$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$RepeatMode = new int[RepeatMode.values().length];
		try {
			$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
		} catch (NoSuchFieldError ex) {
		}
		try {
			$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
		} catch (NoSuchFieldError ex) {
		}
		try {
			$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
		} catch (NoSuchFieldError ex) {
		}
	}
}
