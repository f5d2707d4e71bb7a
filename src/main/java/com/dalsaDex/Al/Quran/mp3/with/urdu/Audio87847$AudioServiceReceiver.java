/*
 * Updates the activity's player controls from audio service broadcasts, but only while the service
 * is playing the activity's own playlist. A state change sets the play/pause buttons, the time
 * blinking, the seek bar and the title, then redraws the list. A position change moves the seek
 * bar and the current-time label. Now-playing text and error broadcasts set the track title. The
 * activity creates and registers this receiver in onStart and unregisters it in onStop.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

/**
 * Receives audio service broadcasts for the Audio87847 activity
 */
public class Audio87847$AudioServiceReceiver extends BroadcastReceiver {
	
	final Audio87847 activity;
	
	public Audio87847$AudioServiceReceiver(Audio87847 activity) {
		this.activity = activity;
	}
	
	/**
	 * The activity is held as final and read on every broadcast, so the receiver always sees that
	 * activity's current service, playlist and views.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		// A broadcast that arrives while the service plays another playlist, or while no service
		// is bound, is dropped entirely, so this screen never shows another playlist's playback.
		if (activity.isPlayingPlaylist()) {
			if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.STATE_CHANGED".equals(action)) { //$NON-NLS-1$
				String state = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.STATE"); //$NON-NLS-1$
				intent.getIntExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.PLAYER_TYPE", 0); //$NON-NLS-1$
				
				// valueOf needs the STATE extra to be an exact PlayerState name. An unknown name
				// throws IllegalArgumentException and a missing extra throws NullPointerException.
				switch (PlayerState.valueOf(state)) {
				case Preparing:
					if (activity.audioService != null) {
						activity.setTrackTitle(activity.audioService.getNowPlayingText());
					}
					Audio87847.showPlayPauseState(activity, true);
					Audio87847.stopTimeBlinking(activity);
					if (activity.seekBar != null) {
						activity.seekBar.setProgress(0);
					}
					Audio87847.showCurrentTime(activity, "0:00"); //$NON-NLS-1$
					break;
				case Stopped:
					Audio87847.resetSeekBar(activity);
					Audio87847.showPlayPauseState(activity, false);
					Audio87847.stopTimeBlinking(activity);
					// On stop the title is cleared only if it isn't the "no track" text, so that
					// placeholder stays on screen.
					if (activity.statusText != null && !activity.statusText.equals(activity.getString(R.string.no_track))) {
						activity.setTrackTitle(""); //$NON-NLS-1$
					}
					break;
				case Playing:
					Audio87847.access$3200();
					activity.refreshControls();
					Audio87847.showPlayPauseState(activity, true);
					Audio87847.stopTimeBlinking(activity);
					break;
				case Paused:
					Audio87847.showPlayPauseState(activity, false);
					Audio87847.startTimeBlinking(activity);
					break;
				default:
					break;
				}
				
				// The list is redrawn after every state change so each row is bound again against
				// the new player state.
				BaseAdapter adapter = (BaseAdapter) activity.getListAdapter();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.POSITION_CHANGED".equals(action)) { //$NON-NLS-1$
				if (activity.seekBar != null) {
					int position = intent.getIntExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.SEEK_POSITION", 0); //$NON-NLS-1$
					
					activity.seekBar.setProgress(position);
					Audio87847.showCurrentTime(activity, Audio87847.formatTime(position));
				} else {
					Audio87847.access$3900();
				}
			} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) { //$NON-NLS-1$
				Audio87847.access$4200();
				
				String title = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.NOW_PLAYING_TEXT"); //$NON-NLS-1$
				// An empty or missing text falls back to the "no track" string. A real text is
				// blanked when the service has already stopped and the title isn't that
				// placeholder, so a late text broadcast can't bring back a stopped track's title.
				if (title != null && title.length() != 0) {
					if (activity.audioService != null && activity.audioService.getState() == PlayerState.Stopped
							&& activity.statusText != null && !activity.statusText.equals(activity.getString(R.string.no_track))) {
						// Player has stopped
						title = ""; //$NON-NLS-1$
					}
				} else {
					title = activity.getString(R.string.no_track);
				}
				
				activity.setTrackTitle(title);
			} else if (!"com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.TRACK_CHANGED".equals(action) //$NON-NLS-1$
					&& "com.dalsaDex.Al.Quran.mp3.with.urdu.broadcast.ERROR".equals(action)) { //$NON-NLS-1$
				// TRACK_CHANGED is excluded, so only ERROR reaches here. A null message leaves the
				// title as it was.
				String message = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.ERROR_MESSAGE"); //$NON-NLS-1$
				if (message != null) {
					activity.setTrackTitle(message);
				}
			}
		}
	}
}
