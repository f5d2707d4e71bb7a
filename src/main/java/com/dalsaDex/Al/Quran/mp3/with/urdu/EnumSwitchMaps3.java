/*
 * Lookup tables, indexed by ordinal, that turn PlayOrder, PlaylistStatus, PlayerState and
 * RepeatMode constants into case numbers starting at 1 for switch statements. Each array is sized
 * by values().length, so every constant has a slot, and constants not listed keep 0. Each
 * assignment catches NoSuchFieldError on its own, so a constant missing at run time leaves only
 * its slot at 0 and class initialization still completes.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class EnumSwitchMaps3 {
    /**
     * For example, the slot at PlayOrder.SHUFFLE's ordinal holds 2, and any PlayOrder constant
     * other than the two listed maps to 0.
     */
    static final int[] $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlayOrder = new int[PlayOrder.values().length];
    static final int[] $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaylistError;
    static final int[] $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaybackState;
    static final int[] $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$RepeatMode;

    static {
        try {
            $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlayOrder[PlayOrder.SEQUENTIAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlayOrder[PlayOrder.SHUFFLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        // The table named PlaylistError is indexed by PlaylistStatus ordinals: ERROR_SAVING maps
        // to 1, ERROR_LOADING to 2 and ERROR_EXPANDING to 3.
        $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaylistError = new int[PlaylistStatus.values().length];

        try {
            $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaylistError[PlaylistStatus.ERROR_SAVING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaylistError[PlaylistStatus.ERROR_LOADING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaylistError[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }

        // The table named PlaybackState is indexed by PlayerState ordinals: Preparing maps to 1,
        // Stopped to 2, Playing to 3 and Paused to 4.
        $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaybackState = new int[PlayerState.values().length];

        try {
            $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaybackState[PlayerState.Preparing.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaybackState[PlayerState.Stopped.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaybackState[PlayerState.Playing.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaybackState[PlayerState.Paused.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }

        $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$RepeatMode = new int[RepeatMode.values().length];

        try {
            $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }

    }
}
