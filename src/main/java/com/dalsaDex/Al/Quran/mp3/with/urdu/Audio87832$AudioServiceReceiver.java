/*
 * Turns audio service broadcasts into UI updates on the activity passed to the constructor.
 * onReceive ignores every broadcast unless isPlayingPlaylist holds, meaning the service plays the
 * same playlist the list shows. STATE_CHANGED switches on the player state to set the buttons,
 * seek bar, elapsed time and title, then redraws the list. POSITION_CHANGED moves the seek bar and
 * the time text. NOW_PLAYING_TEXT_CHANGED sets the title, and ERROR shows its message as the
 * title. The receiver reads and writes the activity's package-visible fields directly and looks up
 * missing views through the activity.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.SeekBar;
import android.view.View;

@SuppressWarnings("deprecation")
public class Audio87832$AudioServiceReceiver extends BroadcastReceiver {
	
	final Audio87832 activity;
	
	public Audio87832$AudioServiceReceiver(Audio87832 audio) {
		activity = audio;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Audio87832 audioActivity = activity;

		// Update ui according to the state of the Audio Service
		String action = intent.getAction();
		// Broadcasts from a service that plays some other playlist are dropped, so this screen's
		// controls never show that playlist's progress.
		if (audioActivity.isPlayingPlaylist()) {
			if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.STATE_CHANGED".equals(action)) {
				String state = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.STATE");
				intent.getIntExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.PLAYER_TYPE", 0);
				// The STATE extra must hold a PlayerState constant name; valueOf throws for
				// anything else.
				PlayerState playbackState = PlayerState.valueOf(state);
				switch(playbackState)
				{
				default:
					break;
				// Playing first calls refreshPlaybackUi, which re-reads the duration and position
				// from the service. It then stops the ticker and pins the elapsed time visible.
				// Paused below restarts the ticker instead.
				case Playing:
					audioActivity.refreshPlaybackUi();
					audioActivity.updatePlayPauseButtons(true);
					if((audioActivity.progressTicker != null) && (audioActivity.currentTimeView != null))
					{
						audioActivity.progressTicker.stop();
						audioActivity.currentTimeView.setVisibility(View.VISIBLE);
					}
					break;
				case Paused:
					audioActivity.updatePlayPauseButtons(false);
					if(audioActivity.progressTicker != null)
					{
						audioActivity.progressTicker.start();
					}
					break;
				// The seek bar is looked up again when it is null, because onStop drops the cached
				// view. Progress returns to 0 and the time text to 0:00.
				case Stopped:
					if(audioActivity.seekBar == null)
					{
						audioActivity.seekBar = (SeekBar)audioActivity.findViewById(R.id.seekbar);
					}
					if(audioActivity.seekBar != null)
					{
						audioActivity.seekBar.setProgress(0);
					}
					audioActivity.setCurrentTime("0:00");
					audioActivity.updatePlayPauseButtons(false);
					if((audioActivity.progressTicker != null) && (audioActivity.currentTimeView != null))
					{
						audioActivity.progressTicker.stop();
						audioActivity.currentTimeView.setVisibility(View.VISIBLE);
					}
					// The title is cleared only when the shown status is not already the no-track
					// text, so that placeholder stays after a stop.
					if((audioActivity.statusText != null) && (!audioActivity.statusText.equals(audioActivity.getString(R.string.no_track))))
					{
						audioActivity.setTrackTitle("");
					}
					break;
				// Preparing shows the service's now-playing text and the pause button, and zeroes
				// the bar and time before the new track reports a position.
				case Preparing:
					if(audioActivity.audioService != null)
					{
						audioActivity.setTrackTitle(audioActivity.audioService.getNowPlayingText());
					}
					audioActivity.updatePlayPauseButtons(true);
					if((audioActivity.progressTicker != null) && (audioActivity.currentTimeView != null))
					{
						audioActivity.progressTicker.stop();
						audioActivity.currentTimeView.setVisibility(View.VISIBLE);
					}
					if(audioActivity.seekBar != null)
					{
						audioActivity.seekBar.setProgress(0);
					}
					audioActivity.setCurrentTime("0:00");
					break;
				}
				// Every state change, including the ignored default states, redraws the list rows
				// through the adapter.
				BaseAdapter adapter = (BaseAdapter)audioActivity.getListAdapter();
				if(adapter != null)
					adapter.notifyDataSetChanged();
			} else
			if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.POSITION_CHANGED".equals(action)) {
				if(audioActivity.seekBar != null)
				{
					// A missing SEEK_POSITION extra reads as 0, which rewinds the bar. The same
					// value goes through TimeFormatter for the time text.
					int progress = intent.getIntExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.SEEK_POSITION", 0);
					audioActivity.seekBar.setProgress(progress);
					audioActivity.setCurrentTime(TimeFormatter.format(progress));
				}
			} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
				String trackTitle = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.NOW_PLAYING_TEXT");
				if((trackTitle != null) && (trackTitle.length() != 0))
				{
					// A non-empty title is still blanked when the service is already stopped and
					// the shown status is not the no-track text. This keeps a late title from
					// reappearing after a stop.
					if((audioActivity.audioService != null) && (audioActivity.audioService.getState() == PlayerState.Stopped) && (audioActivity.statusText != null) && (!audioActivity.statusText.equals(audioActivity.getString(R.string.no_track))))
					{
						trackTitle = "";
					}
				} else
				{
					// A null or empty title shows the no-track placeholder instead.
					trackTitle = audioActivity.getString(R.string.no_track);
				}
				audioActivity.setTrackTitle(trackTitle);
			} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.ERROR".equals(action)) {
				String error_msg = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.ERROR_MESSAGE");
				// A null message leaves the shown title as it was.
				if(error_msg != null)
				{
					audioActivity.setTrackTitle(error_msg);
				}
			} 
		}
	}
}
