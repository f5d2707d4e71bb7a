/*
 * Holds static lookup tables that turn enum ordinals into small case numbers, built once when the
 * class loads. Each array is sized to its enum's value count, and each listed constant gets a
 * number from 1 upward in listing order. Constants that are not listed stay 0. Every store sits
 * inside a catch for NoSuchFieldError, so a constant missing at run time leaves its slot at 0
 * instead of stopping class initialisation.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class EnumSwitchMaps6 {

    EnumSwitchMaps6() {
    }

    /**
     * This table is indexed by PlayOrder ordinal: SEQUENTIAL maps to 1 and SHUFFLE to 2.
     */
    static final int $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$ShuffleMode[] = new int[PlayOrder.values().length];
    static final int $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaylistError[];
    static final int $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaybackState[];
    static final int $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$RepeatMode[];

    static  {
        try {
            $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$ShuffleMode[PlayOrder.SEQUENTIAL.ordinal()] = 1;
        } catch(NoSuchFieldError nosuchfielderror) { }
        try {
            $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$ShuffleMode[PlayOrder.SHUFFLE.ordinal()] = 2;
        } catch(NoSuchFieldError nosuchfielderror1) { }
        // This table is indexed by PlaylistStatus ordinal: ERROR_SAVING is 1, ERROR_LOADING 2 and
        // ERROR_EXPANDING 3, and any other status reads 0.
        $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaylistError = new int[PlaylistStatus.values().length];
        try {
            $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaylistError[PlaylistStatus.ERROR_SAVING.ordinal()] = 1;
        } catch(NoSuchFieldError nosuchfielderror2) { }
        try {
            $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaylistError[PlaylistStatus.ERROR_LOADING.ordinal()] = 2;
        } catch(NoSuchFieldError nosuchfielderror3) { }
        try {
            $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaylistError[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3;
        } catch(NoSuchFieldError nosuchfielderror4) { }
        // This table is indexed by PlayerState ordinal: Preparing is 1, Stopped 2, Playing 3 and
        // Paused 4.
        $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaybackState = new int[PlayerState.values().length];
        try {
            $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaybackState[PlayerState.Preparing.ordinal()] = 1;
        } catch(NoSuchFieldError nosuchfielderror5) { }
        try {
            $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaybackState[PlayerState.Stopped.ordinal()] = 2;
        } catch(NoSuchFieldError nosuchfielderror6) { }
        try {
            $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaybackState[PlayerState.Playing.ordinal()] = 3;
        } catch(NoSuchFieldError nosuchfielderror7) { }
        try {
            $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaybackState[PlayerState.Paused.ordinal()] = 4;
        } catch(NoSuchFieldError nosuchfielderror8) { }
        // This table is indexed by RepeatMode ordinal: OFF is 1, ONE_TRACK 2 and ALL_TRACKS 3. For
        // example, the entry at ONE_TRACK.ordinal() reads 2.
        $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$RepeatMode = new int[RepeatMode.values().length];
        try {
            $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
        } catch(NoSuchFieldError nosuchfielderror9) { }
        try {
            $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
        } catch(NoSuchFieldError nosuchfielderror10) { }
        try {
            $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        } catch(NoSuchFieldError nosuchfielderror11) { }
    }
}
