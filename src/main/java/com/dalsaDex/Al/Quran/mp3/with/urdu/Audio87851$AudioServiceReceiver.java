/*
 * Turns the playback service's broadcasts into changes on the activity's controls. Every action is
 * ignored unless the activity's playlist is the one the bound service holds, so broadcasts about
 * another playlist never touch this screen. A state change updates the play and pause buttons,
 * seek bar, time and title, then redraws the list rows. A position change moves the seek bar and
 * the time text, a now-playing change sets the title, and an error puts its message in the title.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

public class Audio87851$AudioServiceReceiver extends BroadcastReceiver {
	/**
	 * The activity whose fields and methods each broadcast updates. It is set once in the
	 * constructor.
	 */
	final Audio87851 audio;

	public Audio87851$AudioServiceReceiver(Audio87851 audio) {
		super();
		this.audio = audio;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (audio.isPlayingCurrentPlaylist()) {
			if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.STATE_CHANGED"
					.equals(action)) {
				String stateName = intent
						.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.STATE");
				intent.getIntExtra(
						"com.dalsaDex.Al.Quran.mp3.with.urdu.extra.PLAYER_TYPE",
						0);
				// Enum valueOf throws on a null or unknown name, so every state broadcast must
				// carry a valid PlayerState name in the STATE extra.
				PlayerState playerState = PlayerState.valueOf(stateName);
				switch (playerState) {
				case Preparing:
					if (audio.audioService != null) {
						audio.setTrackTitle(audio.audioService.getNowPlayingText());
					}
					audio.updatePlayPauseButtons(true);
					audio.stopTimeBlinking();
					if (audio.seekBar != null) {
						audio.seekBar.setProgress(0);
					}
					audio.setCurrentTime("0:00");
					break;
				case Playing:
					audio.refreshSeekBar();
					audio.updatePlayPauseButtons(true);
					audio.stopTimeBlinking();
					break;
				case Paused:
					audio.updatePlayPauseButtons(false);
					audio.resumeFromPaused();
					break;
				case Stopped:
					audio.resetSeekBar();
					audio.updatePlayPauseButtons(false);
					audio.stopTimeBlinking();
					// The title is cleared unless it already shows the no-track text, so that
					// placeholder survives a stop.
					if (audio.statusText != null
							&& !audio.statusText.equals(audio
									.getString(R.string.no_track))) {
						String nothingPlaying = "";
						audio.setTrackTitle(nothingPlaying);
					}
					break;
				default:
					break;
				}
				// The rows are redrawn after every state change, whatever the new state is.
				BaseAdapter adapter = (BaseAdapter) audio
						.getListAdapter();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.POSITION_CHANGED"
					.equals(action)) {
				if (audio.seekBar != null) {
					// The position extra defaults to 0 when it is absent, which puts the bar at
					// the start.
					int seekPosition = intent
							.getIntExtra(
									"com.dalsaDex.Al.Quran.mp3.with.urdu.extra.SEEK_POSITION",
									0);
					audio.seekBar.setProgress(seekPosition);
					audio.setCurrentTime(TimeFormatter
							.format(seekPosition));
				}
			} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.NOW_PLAYING_TEXT_CHANGED"
					.equals(action)) {
				String nowPlayingText = intent
						.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.NOW_PLAYING_TEXT");
				// An empty or missing text falls back to the no-track string. A real text is
				// blanked while the service is stopped, unless the title already shows the
				// no-track string.
				if (nowPlayingText == null || nowPlayingText.length() == 0) {
					nowPlayingText = audio.getString(R.string.no_track);
				} else {
					if (audio.audioService != null
							&& audio.audioService
									.getState() == PlayerState.Stopped
							&& audio.statusText != null
							&& !audio.statusText.equals(audio
									.getString(R.string.no_track))) {
						nowPlayingText = "";
					}
				}
				audio.setTrackTitle(nowPlayingText);
			} else if (!"com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.TRACK_CHANGED"
					.equals(action)
					&& "com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.ERROR"
							.equals(action)) {
				// Only the ERROR action reaches this branch, and a missing message leaves the
				// title as it was.
				String errorMessage = intent
						.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.ERROR_MESSAGE");
				if (errorMessage != null) {
					audio.setTrackTitle(errorMessage);
				}
			}
		}
	}
}
