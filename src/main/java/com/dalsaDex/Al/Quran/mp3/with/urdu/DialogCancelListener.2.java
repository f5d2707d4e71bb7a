package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class DialogCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        // Clears the flag set when the track-info dialog is shown, for back or outside-touch
        // dismissal.
        audio.showingTrackInfo = false;
    }

    DialogCancelListener(Audio audio1)
    {
        audio = audio1;
    }

    final Audio audio;
}
