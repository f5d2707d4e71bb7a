/*
 * A click on any button of the attached dialog clears the player's showingTrackInfo flag,
 * whichever button index is passed.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class DialogClickListener
    implements DialogInterface.OnClickListener
{

    DialogClickListener(Audio87835 audio87835)
    {
        player = audio87835;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        player.showingTrackInfo = false;
    }

    final Audio87835 player;
}
