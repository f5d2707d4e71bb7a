/*
 * Relays the playback service's broadcasts to the screen: its play and pause buttons, seek bar,
 * time labels, track title and list icons. Every broadcast is ignored unless the screen's playlist
 * is the one the service is playing, so a service busy with another list leaves this screen
 * untouched. State broadcasts drive most of the work. Position, now-playing text and error
 * broadcasts each set one or two views. The screen's fields are read and written directly, so they
 * must stay visible within the package.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.SeekBar;

public class Audio87853$AudioServiceReceiver extends BroadcastReceiver {

	final Audio87853 activity;

	/**
	 * Holds the screen it updates. The screen creates one in onStart and unregisters it in onStop.
	 */
	public Audio87853$AudioServiceReceiver(Audio87853 artist) {
		activity = artist;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (activity.isPlayingHere()) {
			if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.STATE_CHANGED".equals(action)) {
				String stateString = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.STATE");
				intent.getIntExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.PLAYER_TYPE", 0);
				// valueOf throws NullPointerException when the extra is missing, and
				// IllegalArgumentException for a name that is not a PlayerState constant.
				PlayerState newState = PlayerState.valueOf(stateString);
				switch (newState) {
					// A new track is being prepared, so the title, buttons and seek bar are reset
					// and the old track's position and time are no longer shown.
					case Preparing:
						if (activity.audioService != null) {
							activity.setTrackTitle(activity.audioService.getNowPlayingText());
						}
						activity.updatePlayPauseButtons(true);
						if (activity.playbackSpinner != null &&
							activity.timeCurrentView != null) {
							activity.playbackSpinner.show();
							activity.timeCurrentView.setVisibility(View.VISIBLE);
						}
						if (activity.seekBar != null) {
							activity.seekBar.setProgress(0);
						}
						activity.setCurrentTimeText("0:00");
						break;
					case Playing: {
						// refreshSeekBar reads the duration and position from the service and
						// re-arms the one-second updater while playing.
						activity.refreshSeekBar();
						activity.updatePlayPauseButtons(true);
						if (activity.playbackSpinner != null &&
							activity.timeCurrentView != null) {
							activity.playbackSpinner.show();
							activity.timeCurrentView.setVisibility(View.VISIBLE);
						}
						break;
					}
					case Paused:
						activity.updatePlayPauseButtons(false);
						if (activity.playbackSpinner != null) {
							activity.playbackSpinner.hide();
						}
						break;
					case Stopped:
						// onStop sets seekBar to null, so it is found again from the layout before
						// the reset.
						if (activity.seekBar == null) {
							activity.seekBar = (SeekBar)activity.findViewById(R.id.seekbar);
						}
						if (activity.seekBar != null) {
							activity.seekBar.setProgress(0);
						}
						activity.setCurrentTimeText("0:00");
						activity.updatePlayPauseButtons(false);
						if (activity.playbackSpinner != null &&
							activity.timeCurrentView != null) {
							activity.playbackSpinner.show();
							activity.timeCurrentView.setVisibility(View.VISIBLE);
						}
						// Clear the status text unless it is the "no track" text.
						if (activity.statusText != null &&
							!activity.statusText.equals(activity.getString(R.string.no_track))) {
							activity.setTrackTitle("");
						}
						break;
					default:
						break;
				}
				// Update the list view, because the icons may have changed.
				BaseAdapter listAdapter = (BaseAdapter)activity.getListAdapter();
				if (listAdapter != null) {
					listAdapter.notifyDataSetChanged();
				}
			} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.POSITION_CHANGED".equals(action)) {
				if (activity.seekBar != null) {
					// The position is in the same units as the seek bar's max, which
					// refreshSeekBar sets from the service's duration. TimeFormatter turns it into
					// the label text.
					int position = intent.getIntExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.SEEK_POSITION", 0);
					activity.seekBar.setProgress(position);
					activity.setCurrentTimeText(TimeFormatter.format(position));
				}
			} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
				String text = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.NOW_PLAYING_TEXT");
				// A missing or empty text shows the no-track string. Otherwise, once the service
				// is stopped, any title other than that string is cleared. With statusText "Track
				// 2" and state Stopped, the title becomes "". With statusText equal to the
				// no-track string, the new text is shown.
				if (text == null || text.length() == 0) {
					text = activity.getString(R.string.no_track);
				} else {
					if (activity.audioService != null &&
						activity.audioService.getState() == PlayerState.Stopped) {
						if (activity.statusText != null &&
								!activity.statusText.equals(activity.getString(R.string.no_track))) {
							text = "";
						}
					}
				}
				activity.setTrackTitle(text);
			} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.TRACK_CHANGED".equals(action)) {
			} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.ERROR".equals(action)) {
				// A missing message leaves the title as it is.
				String errorMessage = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.ERROR_MESSAGE");
				if (errorMessage != null) {
					activity.setTrackTitle(errorMessage);
				}
			}
		}
	}
}
