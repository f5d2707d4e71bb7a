/*
 * Receives the playlist manager's broadcasts and swaps the resulting playlist into the activity. A
 * loaded or expanded playlist replaces the shown one, keeps the shuffle and repeat modes read from
 * preferences, is handed to the audio service, and refreshes the list and indicators. A failed
 * load starts an expansion, and the end of an expansion, successful or failed, hides the refresh
 * progress. The new playlist is taken from the manager's static current playlist, not from the
 * intent.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio87842$PlaylistManagerReceiver extends BroadcastReceiver {
	
	final Audio87842 activity;
	
	public Audio87842$PlaylistManagerReceiver(Audio87842 audio87842) {
		activity = audio87842;
	}
	
	@SuppressWarnings("incomplete-switch")
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87842.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
			// Replace playlist displayed in UI but keep user preferences
			boolean wasPlayingThisPlaylist =
					activity.audioService != null
					&& (activity.audioService.getPlaylist() == null
					|| activity.audioService.getPlaylist().isSameAs(activity.playlist));
			// wasPlayingThisPlaylist is computed above before activity.playlist is replaced, so it
			// compares against the old playlist, and it is also true when the service holds no
			// playlist. The modes are read now for the same reason, so the loaded playlist
			// inherits the user's current choices.
			RepeatMode originalRepeatMode = activity.getRepeatMode();
			PlayOrder originalPlaylistMode = activity.getPlaylistMode();
			Playlist loadedPlaylist = Audio87842_PlaylistManager.getCurrentPlaylist();
			// When the manager has no current playlist, the broadcast changes nothing.
			if(loadedPlaylist != null) {
				activity.playlist = loadedPlaylist;
				activity.playlist.setRepeatMode(originalRepeatMode);
				activity.playlist.setPlayOrder(originalPlaylistMode);
				activity.updateServicePlaylist(activity.playlist);
				activity.updateListAdapter(activity.getListView());
				activity.updateShuffleIndicator(activity.getPlaylistMode());
				activity.updateRepeatIndicator(activity.getRepeatMode());
				// The expanded branch below does not save here; expandPlaylist already asks the
				// manager to save after expanding.
				activity.savePlaylist();
				if(wasPlayingThisPlaylist) {
					activity.audioService.setPlaylist(activity.playlist);
					activity.audioService.applyPlaylist();
				}
				activity.updateSeekBar();
				// Restores the blinking time display when the replacement is the playlist the
				// service has paused.
				if(activity.audioService != null && activity.isPlayingThisPlaylist()
						&& activity.audioService.getState() == PlayerState.Paused) {
					if(activity.progressIndicator != null) {
						activity.progressIndicator.startBlinking();
					}
				}
			}
		} else if("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87842.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
			// Try to expand the playlist
			activity.expandPlaylist();				
		} else if("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87842.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
			// Replace playlist displayed in UI but keep user preferences
			boolean wasPlayingThisPlaylist =
					activity.audioService != null
					&& (activity.audioService.getPlaylist() == null
					|| activity.audioService.getPlaylist().isSameAs(activity.playlist));
			RepeatMode originalRepeatMode = activity.getRepeatMode();
			PlayOrder originalPlaylistMode = activity.getPlaylistMode();
			Playlist loadedPlaylist = Audio87842_PlaylistManager.getCurrentPlaylist();
			if(loadedPlaylist != null) {
				activity.playlist = loadedPlaylist;
				activity.playlist.setRepeatMode(originalRepeatMode);
				activity.playlist.setPlayOrder(originalPlaylistMode);
				activity.updateServicePlaylist(activity.playlist);
				activity.updateListAdapter(activity.getListView());
				activity.updateShuffleIndicator(activity.getPlaylistMode());
				activity.updateRepeatIndicator(activity.getRepeatMode());
				if(wasPlayingThisPlaylist) {
					activity.audioService.setPlaylist(activity.playlist);
					activity.audioService.applyPlaylist();
				}
			}
			// Runs whether or not a playlist was available, so the refresh spinner is cleared even
			// when the manager has none.
			activity.hideRefreshProgress();
		} else if("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87842.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)) {
			// Nothing to do
		} else if("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87842.PlaylistManager.broadcast.ERROR".equals(action)) {
            String statusString = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.STATUS");
            if(statusString != null) {
            	// valueOf throws IllegalArgumentException for an unknown status name; only
            	// ERROR_EXPANDING gets a reaction, clearing the refresh progress that
            	// expandPlaylist showed.
            	PlaylistStatus status = PlaylistStatus.valueOf(statusString);
            	switch(status) {
            	case ERROR_EXPANDING:
            		activity.hideRefreshProgress();
            		break;
            	}
            }
		}
	}
}
