/*
 * When its dialog is cancelled, cancels audio.loadTask, clears the pending track-info task and
 * item, and removes dialog 3. With no load task nothing happens.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class LoadCancelListener87840
    implements android.content.DialogInterface.OnCancelListener
{

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        if (audio.loadTask != null)
        {
            audio.loadTask.cancel(true);
            Audio87840.clearTrackInfoTask(audio);
            Audio87840.clearPendingTrackInfoItem(audio);
            audio.removeDialog(3);
        }
    }

    LoadCancelListener87840(Audio87840 audio1)
    {
        audio = audio1;
    }

    final Audio87840 audio;
}
