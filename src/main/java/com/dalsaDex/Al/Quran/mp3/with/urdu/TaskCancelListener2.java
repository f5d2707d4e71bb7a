/*
 * When its dialog is cancelled while a loading task exists, it cancels that task with interruption
 * allowed, clears the task and pending item, and removes dialog 3. Without a task, nothing
 * happens.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class TaskCancelListener2 implements android.content.DialogInterface.OnCancelListener
{

    public final void onCancel(DialogInterface dialoginterface)
    {
        if(audio.loadingTask != null)
        {
            audio.loadingTask.cancel(true);
            Audio87844.clearTrackInfoTask(audio);
            Audio87844.clearPendingTrackInfoItem(audio);
            audio.removeDialog(3);
        }
    }

    TaskCancelListener2(Audio87844 audio)
    {
        this.audio = audio;
    }

    final Audio87844 audio;
}
