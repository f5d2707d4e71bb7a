/*
 * Removes dialog 3 and shows a long toast that track info could not be fetched; pending state
 * stays untouched.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.Toast;

final class SecondaryTrackErrorRunnable implements Runnable {
	
   final Audio87842 audio;
   

   SecondaryTrackErrorRunnable(Audio87842 audio) {
	this.audio  = audio;
   }

   public final void run() {
       audio.removeDialog(3);
       Toast.makeText(audio, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
 }
