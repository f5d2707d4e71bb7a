/*
 * Installs the playlist that the playlist manager has loaded or expanded into the activity. Both
 * paths keep the repeat and play-order modes stored in preferences. Both hand the playlist to the
 * service through syncServicePlaylist, rebind the list and refresh the mode icons. The loaded path
 * also saves the playlist and refreshes the seek bar, while the expanded path hides the refresh
 * spinner. A failed load starts an expansion instead, and an expansion error only hides the
 * spinner.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio87851$PlaylistManagerReceiver extends BroadcastReceiver {
	final Audio87851 audio;

	public Audio87851$PlaylistManagerReceiver(Audio87851 audio) {
		super();
		this.audio = audio;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87851.PlaylistManager.broadcast.PLAYLIST_LOADED"
				.equals(action)) {
			// This is decided before audio.playlist is replaced. The service is given the new
			// playlist outright only if it holds none or holds the same list as the old one.
			// Otherwise it keeps its own.
			boolean needsSync = false;
			if (audio.audioService != null
					&& (audio.audioService.getPlaylist() == null || audio.audioService
							.getPlaylist().isSameAs(audio.playlist))) {
				needsSync = true;
			}
			// Modes are read before the swap, so the new playlist gets the stored modes rather
			// than the ones it arrived with.
			RepeatMode repeatMode = audio.getRepeatMode();
			PlayOrder playlistMode = audio.getPlaylistMode();
			Playlist newPlaylist = Audio87851_PlaylistManager
					.getPlaylist();
			if (newPlaylist != null) {
				audio.playlist = newPlaylist;
				audio.playlist.setRepeatMode(repeatMode);
				audio.playlist.setPlayOrder(playlistMode);
				audio.syncServicePlaylist(audio.playlist);
				audio.bindListView(audio.getListView());
				audio.updateModeIndicators();
				audio.savePlaylist();
				if (needsSync) {
					audio.audioService.setPlaylist(audio.playlist);
					audio.audioService.applyPlaylist();
				}
				audio.refreshSeekBar();
				// For a paused service that holds this playlist, the time blinking is restarted,
				// as a Paused broadcast would do.
				if (audio.audioService != null
						&& audio.isPlayingCurrentPlaylist()
						&& audio.audioService.getState() == PlayerState.Paused) {
					audio.resumeFromPaused();
				}
			}
		} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87851.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED"
				.equals(action)) {
			// When no saved playlist was loaded, one is built from the resource arrays by an
			// expansion.
			audio.expandPlaylist();
		} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87851.PlaylistManager.broadcast.PLAYLIST_EXPANDED"
				.equals(action)) {
			boolean needsSync = false;
			if (audio.audioService != null
					&& (audio.audioService.getPlaylist() == null || audio.audioService
							.getPlaylist().isSameAs(audio.playlist))) {
				needsSync = true;
			}
			RepeatMode repeatMode = audio.getRepeatMode();
			PlayOrder playlistMode = audio.getPlaylistMode();
			Playlist newPlaylist = Audio87851_PlaylistManager
					.getPlaylist();
			if (newPlaylist != null) {
				audio.playlist = newPlaylist;
				audio.playlist.setRepeatMode(repeatMode);
				audio.playlist.setPlayOrder(playlistMode);
				audio.syncServicePlaylist(audio.playlist);
				audio.bindListView(audio.getListView());
				audio.updateModeIndicators();
				if (needsSync) {
					audio.audioService.setPlaylist(audio.playlist);
					audio.audioService.applyPlaylist();
				}
			}
			audio.hideRefreshProgress();
		} else if (!"com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87851.PlaylistManager.broadcast.PLAYLIST_SAVED"
				.equals(action)
				&& "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87851.PlaylistManager.broadcast.ERROR"
						.equals(action)) {
			String playlistResult = intent
					.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.STATUS");
			if (playlistResult != null) {
				// valueOf throws if the status is not a PlaylistStatus name, while a missing
				// status is skipped by the null check.
				PlaylistStatus playlistStatus = PlaylistStatus
						.valueOf(playlistResult);
				switch (playlistStatus) {
				case ERROR_EXPANDING:
					audio.hideRefreshProgress();
					break;
				default:
					break;
				}
			}
		}
	}
}
