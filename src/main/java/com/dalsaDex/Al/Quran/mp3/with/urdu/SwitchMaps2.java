/*
 * Holds lookup tables that map the ordinals of four enums, PlayOrder, PlaylistStatus, PlayerState
 * and RepeatMode, to case numbers starting at 1, so code can branch on a fixed int instead of an
 * ordinal. Each array has one slot per enum constant and is filled once when the class loads;
 * constants not listed keep 0.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class SwitchMaps2 {
    static final int[] playOrderSwitch = new int[PlayOrder.values().length];
    static final int[] playlistStatusSwitch;
    static final int[] playerStateSwitch;
    static final int[] repeatModeSwitch;

    static {
        // Each assignment sits in its own try, so a constant missing at run time raises
        // NoSuchFieldError, is skipped and leaves its slot at 0 while the other entries still
        // load. Example: if Stopped has ordinal 0, playerStateSwitch[0] becomes 2.
        try {
            playOrderSwitch[PlayOrder.SEQUENTIAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            playOrderSwitch[PlayOrder.SHUFFLE.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        // Arrays are sized from values().length at load time, so a newly added constant gets a
        // slot holding 0.
        playlistStatusSwitch = new int[PlaylistStatus.values().length];
        try {
            playlistStatusSwitch[PlaylistStatus.ERROR_SAVING.ordinal()] = 1;
        } catch (NoSuchFieldError e3) {
        }
        try {
            playlistStatusSwitch[PlaylistStatus.ERROR_LOADING.ordinal()] = 2;
        } catch (NoSuchFieldError e4) {
        }
        try {
            playlistStatusSwitch[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3;
        } catch (NoSuchFieldError e5) {
        }
        playerStateSwitch = new int[PlayerState.values().length];
        try {
            playerStateSwitch[PlayerState.Preparing.ordinal()] = 1;
        } catch (NoSuchFieldError e6) {
        }
        try {
            playerStateSwitch[PlayerState.Stopped.ordinal()] = 2;
        } catch (NoSuchFieldError e7) {
        }
        try {
            playerStateSwitch[PlayerState.Playing.ordinal()] = 3;
        } catch (NoSuchFieldError e8) {
        }
        try {
            playerStateSwitch[PlayerState.Paused.ordinal()] = 4;
        } catch (NoSuchFieldError e9) {
        }
        repeatModeSwitch = new int[RepeatMode.values().length];
        try {
            repeatModeSwitch[RepeatMode.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError e10) {
        }
        try {
            repeatModeSwitch[RepeatMode.ONE_TRACK.ordinal()] = 2;
        } catch (NoSuchFieldError e11) {
        }
        try {
            repeatModeSwitch[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        } catch (NoSuchFieldError e12) {
        }
    }
}
