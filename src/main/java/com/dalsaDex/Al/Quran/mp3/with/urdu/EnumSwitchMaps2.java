package com.dalsaDex.Al.Quran.mp3.with.urdu;

/**
 * Ordinal lookup tables for switch statements over enums.
 */
final class EnumSwitchMaps2 {
	/**
	 * Maps each enum ordinal to a switch case label starting at 1. Tables are sized from values(),
	 * and ordinals that are never mapped stay 0.
	 */
	static final int[] $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaybackOrder = new int[PlaybackOrder.values().length];
	static final int[] $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaylistResult;
	static final int[] $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaybackState;
	static final int[] $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaylistRepeatMode;

	static {
		// Each NoSuchFieldError catch lets the class load even if that constant is missing from
		// the enum at runtime; its slot then stays 0.
		try {
			$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaybackOrder[PlaybackOrder.SEQUENTIAL.ordinal()] = 1;
		} catch (NoSuchFieldError e) { }
		try {
			$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaybackOrder[PlaybackOrder.SHUFFLE.ordinal()] = 2;
		} catch (NoSuchFieldError e) { }
		// Labels follow listing order, not ordinal order: ERROR_SAVING maps to 1 wherever it sits
		// in the enum.
		$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaylistResult = new int[PlaylistResult.values().length];
		try {
			$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaylistResult[PlaylistResult.ERROR_SAVING.ordinal()] = 1;
		} catch (NoSuchFieldError e) { }
		try {
			$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaylistResult[PlaylistResult.ERROR_LOADING.ordinal()] = 2;
		} catch (NoSuchFieldError e) { }
		try {
			$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaylistResult[PlaylistResult.ERROR_EXPANDING.ordinal()] = 3;
		} catch (NoSuchFieldError e) { }
		$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaybackState = new int[PlaybackState.values().length];
		try {
			$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaybackState[PlaybackState.Preparing.ordinal()] = 1;
		} catch (NoSuchFieldError e) { }
		try {
			$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaybackState[PlaybackState.Stopped.ordinal()] = 2;
		} catch (NoSuchFieldError e) { }
		try {
			$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaybackState[PlaybackState.Playing.ordinal()] = 3;
		} catch (NoSuchFieldError e) { }
		try {
			$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaybackState[PlaybackState.Paused.ordinal()] = 4;
		} catch (NoSuchFieldError e) { }
		$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaylistRepeatMode = new int[PlaylistRepeatMode.values().length];
		try {
			$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaylistRepeatMode[PlaylistRepeatMode.OFF.ordinal()] = 1;
		} catch (NoSuchFieldError e) { }
		try {
			$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaylistRepeatMode[PlaylistRepeatMode.ONE_TRACK.ordinal()] = 2;
		} catch (NoSuchFieldError e) { }
		try {
			$SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaylistRepeatMode[PlaylistRepeatMode.ALL_TRACKS.ordinal()] = 3;
		} catch (NoSuchFieldError e) { }
	}
}
