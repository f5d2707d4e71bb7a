/*
 * Maps the enum ordinals of PlayOrder, PlaylistStatus, PlayerState and RepeatMode to small case
 * numbers starting at 1, so a switch can run on the looked-up value. Slots for constants that are
 * not listed stay 0, which matches no case. Each assignment sits in its own try, so a constant
 * missing at run time throws NoSuchFieldError, leaves its slot at 0, and the remaining slots still
 * fill.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

/**
 * Ordinal lookup tables used by switch statements over enums.
 */
final class SwitchMaps {
    /**
     * Sized from values().length so that every ordinal is in range; for example, if SHUFFLE has
     * ordinal 1, then PLAY_ORDER[1] becomes 2.
     */
    static final int[] PLAY_ORDER = new int[PlayOrder.values().length];
    static final int[] STORAGE_ERROR;
    static final int[] PLAYBACK_STATE;
    static final int[] REPEAT_MODE;

    static {
        try {
            PLAY_ORDER[PlayOrder.SEQUENTIAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            PLAY_ORDER[PlayOrder.SHUFFLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // Only the three error statuses get numbers; every other PlaylistStatus reads 0.
        STORAGE_ERROR = new int[PlaylistStatus.values().length];
        try {
            STORAGE_ERROR[PlaylistStatus.ERROR_SAVING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            STORAGE_ERROR[PlaylistStatus.ERROR_LOADING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            STORAGE_ERROR[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Preparing, Stopped, Playing and Paused map to 1 through 4 in that order, whatever their
        // ordinals are.
        PLAYBACK_STATE = new int[PlayerState.values().length];
        try {
            PLAYBACK_STATE[PlayerState.Preparing.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            PLAYBACK_STATE[PlayerState.Stopped.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            PLAYBACK_STATE[PlayerState.Playing.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            PLAYBACK_STATE[PlayerState.Paused.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // OFF, ONE_TRACK and ALL_TRACKS map to 1, 2 and 3.
        REPEAT_MODE = new int[RepeatMode.values().length];
        try {
            REPEAT_MODE[RepeatMode.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            REPEAT_MODE[RepeatMode.ONE_TRACK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            REPEAT_MODE[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
