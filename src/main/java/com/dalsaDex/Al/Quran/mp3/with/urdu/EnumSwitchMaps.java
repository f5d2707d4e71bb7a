/*
 * Holds four int arrays, each indexed by an enum constant's ordinal, that map constants to small
 * case numbers starting at 1. Any slot left unset reads 0. The static initializer fills all four
 * once, when the class is first used. The ShuffleMode table is indexed by PlayOrder, and the
 * ErrorType table by PlaylistStatus.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

// Lookup tables used by switch statements over these enums
final class EnumSwitchMaps
{

    static final int[] $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$ShuffleMode;
    static final int[] $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$ErrorType;
    static final int[] $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlayerState;
    static final int[] $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$RepeatMode;

    static
    {
        // Sizing each array from values().length keeps every ordinal in range. Any constant
        // without an assignment below maps to 0.
        $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$ShuffleMode = new int[PlayOrder.values().length];
        // Each assignment has its own try, so a constant missing at run time raises
        // NoSuchFieldError for that entry only. That slot stays 0 and the remaining entries are
        // still filled.
        try
        {
            $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$ShuffleMode[PlayOrder.SEQUENTIAL.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$ShuffleMode[PlayOrder.SHUFFLE.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) { }
        // ERROR_SAVING maps to 1, ERROR_LOADING to 2 and ERROR_EXPANDING to 3; every other
        // PlaylistStatus constant reads 0.
        $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$ErrorType = new int[PlaylistStatus.values().length];
        try
        {
            $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$ErrorType[PlaylistStatus.ERROR_SAVING.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$ErrorType[PlaylistStatus.ERROR_LOADING.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$ErrorType[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) { }
        // Lookups go by ordinal, so table[PlayerState.Paused.ordinal()] is 4 wherever Paused sits
        // in the enum's declaration order.
        $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlayerState = new int[PlayerState.values().length];
        try
        {
            $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlayerState[PlayerState.Preparing.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlayerState[PlayerState.Stopped.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlayerState[PlayerState.Playing.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlayerState[PlayerState.Paused.ordinal()] = 4;
        }
        catch (NoSuchFieldError e) { }
        // A RepeatMode constant outside OFF, ONE_TRACK and ALL_TRACKS reads 0 here.
        $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$RepeatMode = new int[RepeatMode.values().length];
        try
        {
            $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) { }
    }
}
