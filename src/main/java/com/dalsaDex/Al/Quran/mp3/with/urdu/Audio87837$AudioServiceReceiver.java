/*
 * Turns the playback service's broadcasts into updates of the Audio87837 screen. STATE_CHANGED
 * drives the play and pause buttons, the blinking of the elapsed time and the seek bar reset, then
 * redraws the list. POSITION_CHANGED moves the seek bar and time label, and
 * NOW_PLAYING_TEXT_CHANGED and ERROR set the title line. It reads and writes the activity's
 * seekBar, positionTicker, currentTimeView and statusText fields directly, on the main thread
 * where receivers run.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.SeekBar;

/**
 * Registered by Audio87837.onStart for the audio service broadcasts and unregistered in onStop.
 * Broadcasts for any other playlist are ignored.
 */
public class Audio87837$AudioServiceReceiver extends BroadcastReceiver {
	
	final Audio87837 activity;
	
	public Audio87837$AudioServiceReceiver(Audio87837 activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Only broadcasts for the playlist of this activity are handled.
		if (activity.isPlayingThisPlaylist()) {
			if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.STATE_CHANGED".equals(action)) {
				String extra = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.STATE");
				intent.getIntExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.PLAYER_TYPE", 0);
				// valueOf throws when the STATE extra is missing or is not a PlayerState name, so
				// senders must always include it.
				switch(PlayerState.valueOf(extra)) {
				case Paused:
					activity.updatePlayPauseButtons(false);
					// The elapsed time blinks only while paused; the other handled states stop the
					// blinking and keep the label visible.
					if (activity.positionTicker != null) {
						activity.positionTicker.startBlinking();
					}
					break;
				case Playing:
					// Refreshing first sets the seek bar's maximum and listener before the buttons
					// switch.
					activity.refreshPlayerControls();
					activity.updatePlayPauseButtons(true);
					if (activity.positionTicker != null && activity.currentTimeView != null) {
						activity.positionTicker.stopBlinking();
						activity.currentTimeView.setVisibility(View.VISIBLE);
					}
					break;
				// A new track is starting, so the title comes from the service and the position
				// resets to 0:00.
				case Preparing:
					if (activity.audioService != null) {
						activity.setTrackTitle(activity.audioService.getNowPlayingText());
					}
					activity.updatePlayPauseButtons(true);
					if (activity.positionTicker != null && activity.currentTimeView != null) {
						activity.positionTicker.stopBlinking();
						activity.currentTimeView.setVisibility(View.VISIBLE);
					}
					if (activity.seekBar != null) {
						activity.seekBar.setProgress(0);
					}
					activity.setCurrentTime("0:00");
					break;
				case Stopped:
					// onStop clears seekBar, so this case looks it up again instead of skipping
					// the reset.
					if (activity.seekBar == null) {
						activity.seekBar = (SeekBar) activity.findViewById(R.id.seekbar);
					}
					if (activity.seekBar != null) {
						activity.seekBar.setProgress(0);
					}
					activity.setCurrentTime("0:00");
					activity.updatePlayPauseButtons(false);
					if (activity.positionTicker != null && activity.currentTimeView != null) {
						activity.positionTicker.stopBlinking();
						activity.currentTimeView.setVisibility(View.VISIBLE);
					}
					// Example: a statusText of "Track 1" is blanked, while the no_track text stays
					// on screen.
					if (activity.statusText != null 
							&& !activity.statusText.equals(activity.getString(R.string.no_track))) {
						activity.setTrackTitle("");
					}
					break;
				default:
					break;
				}
				// Rows show per-track play state, so each state change redraws them.
				BaseAdapter adapter = (BaseAdapter) activity.getListAdapter();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.POSITION_CHANGED".equals(action)) {
				if (activity.seekBar != null) {
					int position = intent.getIntExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.SEEK_POSITION", 0);
					activity.seekBar.setProgress(position);
					activity.setCurrentTime(TimeFormatter.format(position));
				}
			} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
				String text = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.NOW_PLAYING_TEXT");
				if (text == null || text.length() == 0) {
					text = activity.getString(R.string.no_track);
				} else {
					// While the player is stopped, a new title is blanked unless the label still
					// shows no_track; in that case the title is shown.
					if (activity.audioService != null && activity.audioService.getState() == PlayerState.Stopped) {
						if (activity.statusText != null && !activity.statusText.equals(activity.getString(R.string.no_track))) {
							text = "";
						}
					}
				}
				activity.setTrackTitle(text);
			} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.ERROR".equals(action)) {
				String errorMessage = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.ERROR_MESSAGE");
				if (errorMessage != null) {
					activity.setTrackTitle(errorMessage);
				}
			}
		}
	}

}
