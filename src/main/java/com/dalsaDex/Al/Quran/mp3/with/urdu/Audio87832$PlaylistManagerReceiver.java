/*
 * Reacts to playlist manager broadcasts for the activity passed to the constructor.
 * PLAYLIST_LOADED and PLAYLIST_EXPANDED take the manager's current playlist. Both re-apply the
 * repeat and shuffle modes read from preferences, give the playlist to the service through
 * applyPlaylist, and refresh the list and the mode indicators. Only the loaded branch saves the
 * playlist again and restarts the ticker for a paused player. PLAYLIST_NOT_LOADED starts an
 * expansion, whose result comes back here as PLAYLIST_EXPANDED. An ERROR broadcast whose status is
 * ERROR_EXPANDING hides the progress indicator.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio87832$PlaylistManagerReceiver extends BroadcastReceiver {
	
	final Audio87832 activity;
	
	public Audio87832$PlaylistManagerReceiver(Audio87832 audio)
	{
		activity = audio;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Audio87832 audioActivity = activity;
		
		// Act on the playlist broadcast result
		String action = intent.getAction();
		if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87832.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
			// Only hand the new playlist to the player if it was playing this list's playlist
			boolean updateService = true;
			// updateService is decided before the playlist field is replaced. It stays true when
			// the service holds no playlist yet, or holds one that isSameAs the list's current
			// one. It becomes false when there is no service or the service plays an unrelated
			// playlist.
			if((audioActivity.audioService == null) || ((audioActivity.audioService.getPlaylist() != null) && !audioActivity.audioService.getPlaylist().isSameAs(audioActivity.playlist)))
				updateService = false;
			RepeatMode repeatMode = audioActivity.getRepeatMode();
			PlayOrder playlistMode = audioActivity.getShuffleMode();
			// A null current playlist leaves the activity's playlist and UI untouched.
			Playlist newPlaylist = Audio87832_PlaylistManager.getCurrentPlaylist();
			if(newPlaylist != null)
			{
				audioActivity.playlist = newPlaylist;
				audioActivity.playlist.setRepeatMode(repeatMode);
				audioActivity.playlist.setPlayOrder(playlistMode);
				// applyPlaylist may already attach the new playlist to the service. The guarded
				// block below sets it again only when updateService holds.
				Audio87832.applyPlaylist(audioActivity, audioActivity.playlist);
				audioActivity.updateListAdapter(audioActivity.getListView());
				audioActivity.updateShuffleIndicator(audioActivity.getShuffleMode());
				audioActivity.updateRepeatIndicator(audioActivity.getRepeatMode());
				// Writes the loaded playlist, with the modes re-applied, back through the
				// manager's SAVE action.
				audioActivity.savePlaylist();
				if(updateService)
				{
					audioActivity.audioService.setPlaylist(audioActivity.playlist);
					audioActivity.audioService.applyPlaylist();
				}
				audioActivity.refreshPlaybackUi();
				// refreshPlaybackUi does not touch the ticker, so a paused player of this list
				// gets it started here.
				if((audioActivity.audioService != null) && (audioActivity.isPlayingPlaylist() && (audioActivity.audioService.getState() == PlayerState.Paused)))
				{
					if(audioActivity.progressTicker != null)
						audioActivity.progressTicker.start();
				}
			}
		} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87832.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
			// No usable saved playlist came back, so the playlist is rebuilt from the resource
			// arrays. The outcome arrives as PLAYLIST_EXPANDED.
			audioActivity.expandPlaylist();
		} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87832.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
			// Same steps as the loaded branch, except that nothing is saved here: expandPlaylist
			// asks the manager to save after expanding.
			boolean updateService = true;
			if((audioActivity.audioService == null) || ((audioActivity.audioService.getPlaylist() != null) && !audioActivity.audioService.getPlaylist().isSameAs(audioActivity.playlist)))
				updateService = false;
			RepeatMode repeatMode = audioActivity.getRepeatMode();
			PlayOrder playlistMode = audioActivity.getShuffleMode();
			Playlist newPlaylist = Audio87832_PlaylistManager.getCurrentPlaylist();
			if(newPlaylist != null)
			{
				audioActivity.playlist = newPlaylist;
				audioActivity.playlist.setRepeatMode(repeatMode);
				audioActivity.playlist.setPlayOrder(playlistMode);
				Audio87832.applyPlaylist(audioActivity, audioActivity.playlist);
				audioActivity.updateListAdapter(audioActivity.getListView());
				audioActivity.updateShuffleIndicator(audioActivity.getShuffleMode());
				audioActivity.updateRepeatIndicator(audioActivity.getRepeatMode());
				if(updateService)
				{
					audioActivity.audioService.setPlaylist(audioActivity.playlist);
					audioActivity.audioService.applyPlaylist();
				}
			}
			// The spinner is hidden even when the manager returned no playlist.
			audioActivity.hideProgressIndicator();
		} else if (!"com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87832.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)
				&& "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87832.PlaylistManager.broadcast.ERROR".equals(action)) {
			// PLAYLIST_SAVED matches no branch and is ignored. Only ERROR reaches this block.
			String status = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.STATUS");
			if(status != null)
			{
				// The STATUS extra must name a PlaylistStatus constant, or valueOf throws. Every
				// status other than ERROR_EXPANDING is ignored.
				PlaylistStatus playlistStatus = PlaylistStatus.valueOf(status);
				switch(playlistStatus)
				{
				default:
					break;
				case ERROR_EXPANDING:
					audioActivity.hideProgressIndicator();
					break;
				}
			}
		}
	}
}
