/*
 * Turns user drags on the seek bar into seeks on the playback service and updates the shown time.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.SeekBar;

final class SeekBarChangeHandler implements SeekBar.OnSeekBarChangeListener {
	final Audio87841 audio;
	SeekBarChangeHandler(Audio87841 audio) {
		this.audio  = audio;
	}
    
	/* (non-Javadoc)
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onProgressChanged(android.widget.SeekBar, int, boolean)
	 */
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress set from code arrives with fromUser false and is ignored, so it never causes a
		// seek.
		if(fromUser ){
			if(audio.audioService != null){
				// Seeking happens only while a playlist is playing, but the time text follows the
				// thumb whenever the service is bound; with no service nothing changes.
				if(audio.isPlayingPlaylist()){
				   audio.audioService.seekTo(progress);
				}
				Audio87841.showCurrentTime(audio, Audio87841.formatTime(progress));
			}
		}

	}
	
	/* (non-Javadoc)
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onStartTrackingTouch(android.widget.SeekBar)
	 */
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {

	}
	
	/* (non-Javadoc)
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onStopTrackingTouch(android.widget.SeekBar)
	 */
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {

	}

}
