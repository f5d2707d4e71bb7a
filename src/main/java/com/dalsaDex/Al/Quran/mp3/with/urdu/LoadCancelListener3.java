/*
 * When the dialog is cancelled, stops a running load and resets the track-info state.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.DialogInterface;

final class LoadCancelListener3 implements DialogInterface.OnCancelListener {
	
	final Audio87841 audio;
	
	LoadCancelListener3(Audio87841 audio){
		this.audio  = audio;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
	 */
	@Override
	public final void onCancel(DialogInterface dialog) {
		
		  // With no load task nothing happens; otherwise cancel(true) may interrupt it, then the
		  // task, the pending item and dialog 3 are cleared.
		  if(audio.loadTask != null){
				audio.loadTask.cancel(true);
				Audio87841.clearTrackInfoTask(audio);
				Audio87841.clearPendingTrackInfoItem(audio);
				audio.removeDialog(3);
			}

	}

}
