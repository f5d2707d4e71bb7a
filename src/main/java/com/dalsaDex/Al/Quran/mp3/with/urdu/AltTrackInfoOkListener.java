/*
 * Clicking its dialog button clears the player's showingTrackInfo flag, which both track-info
 * paths set before showing dialog 2.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class AltTrackInfoOkListener
    implements DialogInterface.OnClickListener
{

    AltTrackInfoOkListener(Audio87836 audio87836)
    {
        player = audio87836;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        player.showingTrackInfo = false;
    }

    final Audio87836 player;
}
