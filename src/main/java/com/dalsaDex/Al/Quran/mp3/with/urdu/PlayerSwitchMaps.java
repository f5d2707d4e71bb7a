/*
 * Static tables indexed by each enum's ordinal give a case number starting at 1 for play order,
 * playlist error, player state and repeat mode. Each array is sized by its enum's values() at
 * class load, so every ordinal fits, and constants not listed keep 0. Each assignment has its own
 * try, so a constant missing at run time (NoSuchFieldError) skips only that entry.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

// Maps enum constants to the case numbers used by switch statements.
final class PlayerSwitchMaps {

    /**
     * Example: PlayOrder.SHUFFLE reads 2 whatever its ordinal is.
     */
    static final int[] shuffleModeMap = new int[PlayOrder.values().length];
    static final int[] playlistErrorMap;
    static final int[] playerStateMap;
    static final int[] repeatModeMap;

    static {
        try {
            shuffleModeMap[PlayOrder.SEQUENTIAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            shuffleModeMap[PlayOrder.SHUFFLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        // Assigned here rather than at declaration, since the final field gets its one value
        // inside the static block.
        playlistErrorMap = new int[PlaylistStatus.values().length];
        try {
            playlistErrorMap[PlaylistStatus.ERROR_SAVING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            playlistErrorMap[PlaylistStatus.ERROR_LOADING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            playlistErrorMap[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        playerStateMap = new int[PlayerState.values().length];
        try {
            // Preparing=1, Stopped=2, Playing=3, Paused=4; any other state reads 0 and matches
            // none of these numbers.
            playerStateMap[PlayerState.Preparing.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            playerStateMap[PlayerState.Stopped.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            playerStateMap[PlayerState.Playing.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            playerStateMap[PlayerState.Paused.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        // OFF=1, ONE_TRACK=2, ALL_TRACKS=3.
        repeatModeMap = new int[RepeatMode.values().length];
        try {
            repeatModeMap[RepeatMode.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            repeatModeMap[RepeatMode.ONE_TRACK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            repeatModeMap[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
