/*
 * Clears showingTrackInfo of Audio87840 when a dialog button is clicked; the button index is
 * ignored, so every button has this effect.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class DialogOkListener87840
    implements android.content.DialogInterface.OnClickListener
{

    @Override
    public final void onClick(DialogInterface dialog, int i)
    {
        audio.showingTrackInfo = false;
    }

    DialogOkListener87840(Audio87840 audio1)
    {
        audio = audio1;
    }

    final Audio87840 audio;
}
