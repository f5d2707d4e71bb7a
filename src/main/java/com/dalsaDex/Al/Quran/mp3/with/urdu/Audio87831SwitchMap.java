/*
 * Maps enum ordinals to small case numbers in four static int arrays, filled once when the class
 * is initialised. The arrays cover PlayOrder, PlaylistStatus, PlayerState and RepeatMode.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

// Ordinal lookup tables backing switch statements over the playback enums.
final class Audio87831SwitchMap
{

    /**
     * Sized by PlayOrder.values().length so every ordinal has a slot. SEQUENTIAL gets 1 and
     * SHUFFLE gets 2; any slot left unassigned stays 0 and matches no case.
     */
    static final int[] $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlayOrder = new int[PlayOrder.values().length];
    /**
     * Indexed by PlaylistStatus ordinals despite the field's name. Only the three error states get
     * 1, 2 and 3, so every other status reads 0.
     */
    static final int[] $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$ErrorType;
    /**
     * Indexed by PlayerState ordinals; the four listed states receive 1 to 4 in the static block.
     */
    static final int[] $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaybackState;
    /**
     * Indexed by RepeatMode ordinals: OFF, ONE_TRACK and ALL_TRACKS receive 1, 2 and 3.
     */
    static final int[] $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$RepeatMode;
    /**
     * Each entry is set in its own try block. If an enum constant is missing, the NoSuchFieldError
     * skips only that entry and the rest of the tables still fill; a skipped slot stays 0.
     */
    static
    {
        try
        {
            $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlayOrder[PlayOrder.SEQUENTIAL.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) { }

        try
        {
            $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlayOrder[PlayOrder.SHUFFLE.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) { }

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

        $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaybackState = new int[PlayerState.values().length];
        try
        {
            // Example: if Preparing had ordinal 2, slot 2 would hold 1, and a switch reading this
            // array for Preparing would take case 1.
            $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaybackState[PlayerState.Preparing.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) { }

        try
        {
            $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaybackState[PlayerState.Stopped.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) { }

        try
        {
            $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaybackState[PlayerState.Playing.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) { }

        try
        {
            $SwitchMap$com$dalsaDex$Al$Quran$mp3$with$urdu$PlaybackState[PlayerState.Paused.ordinal()] = 4;
        }
        catch (NoSuchFieldError e) { }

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
