/*
 * Each run toggles the Audio87842 current-time view between visible and invisible, so posting it
 * repeatedly makes the time blink; infoRequested holds which phase comes next.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.view.View;

final class BlinkRunnable4 implements Runnable {
	
	final Audio87842 audio;
	
	BlinkRunnable4(Audio87842 audio) {
		this.audio  = audio;
	}
   public final void run() {
       if(audio.timeCurrentView != null) {
          if(audio.infoRequested) {
        	  audio.timeCurrentView.setVisibility(View.VISIBLE);
          } else {
        	  audio.timeCurrentView.setVisibility(View.INVISIBLE);
          }

          // Flipped only when the view exists, so a missing view leaves the phase unchanged.
          audio.infoRequested = !audio.infoRequested;
       }

    }
 }
