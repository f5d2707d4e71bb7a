/*
 * Adopts the playlist from Audio87839_PlaylistManager when it is loaded or expanded. It keeps the
 * current repeat mode and play order, refreshes the list and icons, and passes the playlist to the
 * audio service when that service had none or had the same one. A load failure asks for an expand,
 * and an expand or expand error hides the progress indicator.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by Audio87839.onStart for the playlist manager broadcasts and unregistered in onStop.
 */
public class Audio87839$PlaylistManagerReceiver extends BroadcastReceiver {
	
	final Audio87839 activity; 
	
	public Audio87839$PlaylistManagerReceiver(Audio87839 activity) {
		this.activity = activity; 
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87839.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
			// This is computed before activity.playlist is replaced, so isSameAs compares against
			// the old playlist. It is false when audioService is null.
			boolean activePlaylistIsBeingReplaced = (activity.audioService != null) 
					&& ((activity.audioService.getPlaylist() == null) 
					|| activity.audioService.getPlaylist().isSameAs(activity.playlist));
			// These are captured before the swap and set on the new playlist, so the repeat and
			// order settings carry over.
			RepeatMode repeatMode = activity.getRepeatMode();
			PlayOrder playOrder = activity.getPlaylistMode();
			Playlist playlist = Audio87839_PlaylistManager.getPlaylist();
			// A null playlist leaves the activity unchanged.
			if (playlist != null) {
				activity.playlist = playlist;
				activity.playlist.setRepeatMode(repeatMode);
				activity.playlist.setPlayOrder(playOrder);
				activity.applyPlaylist(activity.playlist);
				activity.refreshList(activity.getListView());
				activity.updateShuffleIcon(activity.getPlaylistMode());
				activity.updateRepeatIcon(activity.getRepeatMode());
				// Only the loaded path saves the playlist.
				activity.savePlaylist();
				if (activePlaylistIsBeingReplaced) {
					activity.audioService.setPlaylist(activity.playlist);
					activity.audioService.applyPlaylist();
				}
				activity.refreshPlayerControls();
				// A paused player resumes blinking, which matches the Paused handling in the
				// service receiver.
				if (activity.audioService != null && activity.isPlayingThisPlaylist() 
						&& activity.audioService.getState() == PlayerState.Paused) {
					if (activity.positionTicker != null) {
						activity.positionTicker.startBlinking();
					}
				}
			}
		} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87839.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
			activity.expandPlaylist();
		} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87839.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
			boolean activePlaylistIsBeingReplaced = (activity.audioService != null) 
					&& ((activity.audioService.getPlaylist() == null) 
					|| activity.audioService.getPlaylist().isSameAs(activity.playlist));
			RepeatMode repeatMode = activity.getRepeatMode();
			PlayOrder playOrder = activity.getPlaylistMode();
			Playlist playlist = Audio87839_PlaylistManager.getPlaylist();
			if (playlist != null) {
				activity.playlist = playlist;
				activity.playlist.setRepeatMode(repeatMode);
				activity.playlist.setPlayOrder(playOrder);
				activity.applyPlaylist(activity.playlist);
				activity.refreshList(activity.getListView());
				activity.updateShuffleIcon(activity.getPlaylistMode());
				activity.updateRepeatIcon(activity.getRepeatMode());
				if (activePlaylistIsBeingReplaced) {
					activity.audioService.setPlaylist(activity.playlist);
					activity.audioService.applyPlaylist();
				}
			}
			// This runs even when no playlist was returned.
			activity.hideProgressAction();
		} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87839.PlaylistManager.broadcast.ERROR".equals(action)) {
			String statusString = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.STATUS");
			if (statusString != null) {
				// valueOf throws if STATUS is not a PlaylistStatus name, and only ERROR_EXPANDING
				// has an effect.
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
