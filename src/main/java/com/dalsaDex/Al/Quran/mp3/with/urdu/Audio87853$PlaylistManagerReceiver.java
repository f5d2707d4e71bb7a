/*
 * Reacts to the playlist manager's broadcasts. A loaded or expanded playlist replaces the screen's
 * list, takes the user's saved repeat and shuffle settings, is handed to the playback service and
 * is redrawn. A failed load starts an expansion from resources, and an expansion error only
 * removes the progress indicator. The new playlist is taken from the manager's static slot, not
 * from the intent.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio87853$PlaylistManagerReceiver extends BroadcastReceiver {

	final Audio87853 activity;

	public Audio87853$PlaylistManagerReceiver(Audio87853 artist) {
		activity = artist;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87853.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
			// Computed before the playlist field is replaced, so it compares the service's list
			// with the old one. It is true when the service has no list or is on the list being
			// replaced; in that case the service is given the new list below.
			boolean isPlaying = (activity.audioService != null &&
				(activity.audioService.getPlaylist() == null ||
				activity.audioService.getPlaylist().isSameAs(activity.playlist)));
			// Read first, so the new playlist gets the modes stored in the preferences rather than
			// whatever it was saved with.
			RepeatMode currentRepeatMode = activity.getRepeatMode();
			PlayOrder currentPlayOrder = activity.getPlaylistMode();
			Playlist newPlaylist = Audio87853_PlaylistManager.getPlaylist();
			if (newPlaylist != null) {
				activity.playlist = newPlaylist;
				activity.playlist.setRepeatMode(currentRepeatMode);
				activity.playlist.setPlayOrder(currentPlayOrder);
				activity.attachPlaylistToService(activity.playlist);
				activity.updateListAdapter(activity.getListView());
				activity.updateShuffleIndicator(activity.getPlaylistMode());
				activity.updateRepeatIndicator(activity.getRepeatMode());
				// Only the loaded branch saves here; expandPlaylist asks the manager to save after
				// expanding.
				activity.savePlaylist();
				if (isPlaying) {
					// The service follows this list, so hand it the new one.
					activity.audioService.setPlaylist(activity.playlist);
					activity.audioService.applyPlaylist();
				}
				activity.refreshSeekBar();
				// Hides the spinner when the service is paused on this playlist, matching what the
				// Paused state broadcast does.
				if (activity.audioService != null &&
					activity.isPlayingHere() &&
						activity.audioService.getState() == PlayerState.Paused &&
						activity.playbackSpinner != null) {
					activity.playbackSpinner.hide();
				}
			}
		} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87853.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
			// No saved playlist could be loaded, so one is built by expanding the track resources.
			activity.expandPlaylist();
		} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87853.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
			boolean isPlaying = (activity.audioService != null &&
				(activity.audioService.getPlaylist() == null ||
				activity.audioService.getPlaylist().isSameAs(activity.playlist)));
			RepeatMode currentRepeatMode = activity.getRepeatMode();
			PlayOrder currentPlayOrder = activity.getPlaylistMode();
			Playlist newPlaylist = Audio87853_PlaylistManager.getPlaylist();
			if (newPlaylist != null) {
				activity.playlist = newPlaylist;
				activity.playlist.setRepeatMode(currentRepeatMode);
				activity.playlist.setPlayOrder(currentPlayOrder);
				activity.attachPlaylistToService(activity.playlist);
				activity.updateListAdapter(activity.getListView());
				activity.updateShuffleIndicator(activity.getPlaylistMode());
				activity.updateRepeatIndicator(activity.getRepeatMode());
				if (isPlaying) {
					// The service follows this list, so hand it the new one.
					activity.audioService.setPlaylist(activity.playlist);
					activity.audioService.applyPlaylist();
				}
			}
			// Runs even when no playlist came back, so the indicator does not stay on.
			activity.hideProgressAction();
		} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87853.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)) {
		} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87853.PlaylistManager.broadcast.ERROR".equals(action)) {
			String statusString = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.STATUS");
			if (statusString != null) {
				// valueOf throws for a status name that is not a PlaylistStatus constant.
				PlaylistStatus status = PlaylistStatus.valueOf(statusString);
				switch (status) {
					case ERROR_EXPANDING:
						activity.hideProgressAction();
						break;
					default:
						break;
				}
			}
		}
	}
}
