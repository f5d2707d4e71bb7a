/*
 * Scrolls the given ScrollView vertically to trackInfoScrollY, reading the value when run rather
 * than when built.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.ScrollView;

final class ScrollToPositionRunnable2 implements Runnable {
	final Audio87841 audio; 
	final ScrollView scrollView;
	
	ScrollToPositionRunnable2(Audio87841 audio,ScrollView scrollView) {
		this.audio  = audio;
		this.scrollView  = scrollView;
	}
	
	
    public final void run() {
       scrollView.scrollTo(0, audio.trackInfoScrollY);
    }
 }
