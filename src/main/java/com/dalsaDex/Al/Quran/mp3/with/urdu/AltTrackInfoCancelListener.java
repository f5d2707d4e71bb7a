/*
 * The track-info callbacks set the flag before showing dialog 2, and cancelling that dialog resets
 * it to false, as AltTrackInfoOkListener's button does.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

/**
 * Clears showingTrackInfo when the track-info dialog is cancelled.
 */
final class AltTrackInfoCancelListener
    implements DialogInterface.OnCancelListener
{

    AltTrackInfoCancelListener(Audio87836 audio87836)
    {
        player = audio87836;
    }

    public final void onCancel(DialogInterface dialoginterface)
    {
        player.showingTrackInfo = false;
    }

    final Audio87836 player;
}
