/*
 * Reacts to the playlist manager's broadcasts for the list screen. A loaded or expanded playlist
 * replaces the activity's playlist, a failed load starts an expansion, and an expansion error
 * stops the refresh spinner. On success the stored repeat and shuffle modes are put on the new
 * playlist, and the playlist is reconciled with the audio service. The list adapter is then
 * rebound and the indicators are redrawn. If the service was already on this screen's playlist, or
 * had no playlist, it is handed the new one.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio87852$PlaylistManagerReceiver extends BroadcastReceiver {
	final Audio87852 activity;

	public Audio87852$PlaylistManagerReceiver(Audio87852 activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87852.PlaylistManager.broadcast.PLAYLIST_LOADED"
				.equals(action)) {
			final boolean wasPlaying;
			// This is computed before activity.playlist is replaced; afterwards it would compare
			// against the new list. A service with no playlist counts as playing this one.
			wasPlaying = (activity.audioService != null)
					&& ((activity.audioService.getPlaylist() == null) || activity.audioService
							.getPlaylist().isSameAs(activity.playlist));
			final RepeatMode repeatMode;
			repeatMode = activity.getRepeatMode();
			final PlayOrder playlistMode;
			playlistMode = activity.getPlaylistMode();
			final Playlist plist;
			// The manager hands the result over through a static getter. A null result leaves the
			// screen as it was.
			plist = Audio87852_PlaylistManager.getPlaylist();
			if (plist != null) {
				activity.playlist = plist;
				activity.playlist.setRepeatMode(repeatMode);
				activity.playlist.setPlayOrder(playlistMode);
				Audio87852.attachPlaylist(activity, activity.playlist);
				activity.bindListAdapter(activity.getListView());
				activity.updateShuffleIndicator(activity.getPlaylistMode());
				activity.updateRepeatIndicator(activity.getRepeatMode());
				// A freshly loaded list is written back through the manager. The expanded branch
				// below skips this, because expandPlaylist asks the manager to save after
				// expanding.
				activity.savePlaylist();
				if (wasPlaying) {
					activity.audioService.setPlaylist(activity.playlist);
					activity.audioService.applyPlaylist();
				}
				activity.refreshSeekBar();
				// A paused track of this list gets its blinking elapsed time back after the
				// rebind.
				if ((activity.audioService != null)
						&& activity.isPlayingPlaylist()
						&& (activity.audioService.getState() == PlayerState.Paused)) {
					if (activity.progressUpdater != null)
						activity.progressUpdater.startBlinking();
				}
			}
		} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87852.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED"
				.equals(action)) {
			// No stored playlist could be used, so expandPlaylist builds one from the bundled
			// resources.
			activity.expandPlaylist();
		} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87852.PlaylistManager.broadcast.PLAYLIST_EXPANDED"
				.equals(action)) {
			final boolean wasPlaying;
			wasPlaying = (activity.audioService != null)
					&& ((activity.audioService.getPlaylist() == null) || activity.audioService
							.getPlaylist().isSameAs(activity.playlist));
			final RepeatMode repeatMode;
			repeatMode = activity.getRepeatMode();
			final PlayOrder playlistMode;
			playlistMode = activity.getPlaylistMode();
			final Playlist plist;
			plist = Audio87852_PlaylistManager.getPlaylist();
			if (plist != null) {
				activity.playlist = plist;
				activity.playlist.setRepeatMode(repeatMode);
				activity.playlist.setPlayOrder(playlistMode);
				Audio87852.attachPlaylist(activity, activity.playlist);
				activity.bindListAdapter(activity.getListView());
				activity.updateShuffleIndicator(activity.getPlaylistMode());
				activity.updateRepeatIndicator(activity.getRepeatMode());
				if (wasPlaying) {
					activity.audioService.setPlaylist(activity.playlist);
					activity.audioService.applyPlaylist();
				}
			}
			// This runs even when no playlist came back, so the spinner is taken down either way.
			activity.hideRefreshProgress();
		} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87852.PlaylistManager.broadcast.PLAYLIST_SAVED"
				.equals(action)) {

		} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87852.PlaylistManager.broadcast.ERROR"
				.equals(action)) {
			final String statusName;
			statusName = intent
					.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.STATUS");
			if (statusName != null) {
				PlaylistStatus status;
				try {
					// Unknown status names become null and are ignored; only ERROR_EXPANDING hides
					// the spinner.
					status = PlaylistStatus.valueOf(statusName);
				} catch (IllegalArgumentException e) {
					status = null;
				}
				if (status != null) {
					switch (status) {
						case ERROR_EXPANDING:
							activity.hideRefreshProgress();
							break;
						default:
							// NOP
							break;
					}
				}
			}
		}
	}
}
