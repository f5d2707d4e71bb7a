/*
 * Turns the playlist manager's broadcasts into updates of the activity the receiver was built
 * with. On a load or an expand, it takes the manager's current playlist and reapplies the saved
 * repeat mode and play order to it. It then syncs the service, rebinds the list and refreshes the
 * mode indicators; a load also saves the playlist and refreshes the controls. A failed load falls
 * back to expanding the playlist, and an expand error only stops the refresh spinner.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives playlist manager broadcasts for the Audio87848 activity
 */
public class Audio87848$PlaylistManagerReceiver extends BroadcastReceiver {
	
	/**
	 * The activity whose fields and controls every handled broadcast updates; its onStart
	 * registers this receiver and its onStop unregisters it.
	 */
	final Audio87848 activity;
	
	public Audio87848$PlaylistManagerReceiver(Audio87848 activity) {
		this.activity = activity;
	}
	
	/**
	 * Applies playlists that Audio87848_PlaylistManager loaded or expanded to the activity and to
	 * the service.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Ends up true only when the service is bound and holds either no playlist or this
		// screen's playlist; it then decides whether the new playlist is pushed to the service.
		boolean playingPlaylist = true;
		String action = intent.getAction();
		if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87848.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) { //$NON-NLS-1$
			// Checked before activity.playlist is replaced, so the comparison uses the playlist
			// that was on screen until now.
			if (activity.audioService == null
					|| activity.audioService.getPlaylist() != null && !activity.audioService.getPlaylist().isSameAs(activity.playlist)) {
				playingPlaylist = false;
			}
			// Both modes come from the saved preferences, so they override whatever modes the
			// loaded playlist carried.
			RepeatMode repeatMode = activity.getRepeatMode();
			PlayOrder playMode = activity.getPlaylistMode();
			
			Playlist loadedPlaylist = Audio87848_PlaylistManager.getCurrentPlaylist();
			// A null playlist drops the broadcast, leaving the list, the service and the controls
			// as they were.
			if (loadedPlaylist != null) {
				activity.playlist = loadedPlaylist;
				activity.playlist.setRepeatMode(repeatMode);
				activity.playlist.setPlayOrder(playMode);
				
				Audio87848.syncServicePlaylist(activity, activity.playlist);
				
				// Bind to adapter
				Audio87848.bindListAdapter(activity, activity.getListView());
				Audio87848.updateModeIndicators(activity);
	        	
	        	// Sends the playlist just loaded back to the manager's SAVE action.
	        	activity.savePlaylist();
	        	
	        	// playingPlaylist can only be true with a bound service, so audioService is
	        	// non-null here.
	        	if (playingPlaylist) {
		        	// Make sure the playlist being used by the service is up to date
		        	activity.audioService.setPlaylist(activity.playlist);
		        	activity.audioService.applyPlaylist();
	        	}
	        	
	        	Audio87848.access$3200();
				activity.refreshControls();
				Audio87848.access$3900();
				
	        	// Restarts the blinking time label when this playlist was loaded while the service
	        	// is paused on it.
	        	if (activity.audioService != null && activity.isPlayingPlaylist()
	        			&& activity.audioService.getState() == PlayerState.Paused) {
	        		Audio87848.startTimeBlinking(activity);
				}
	        	
	        	Audio87848.access$4600();
			}
		} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87848.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) { //$NON-NLS-1$
			// No stored playlist could be used, so the playlist is built from the resource arrays
			// through an expand, with the refresh spinner shown.
			activity.expandPlaylist();
		} else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87848.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) { //$NON-NLS-1$
			if (activity.audioService == null
					|| activity.audioService.getPlaylist() != null && !activity.audioService.getPlaylist().isSameAs(activity.playlist)) {
				playingPlaylist = false;
			}
			RepeatMode repeatMode = activity.getRepeatMode();
			PlayOrder playMode = activity.getPlaylistMode();
			
			Playlist expandedPlaylist = Audio87848_PlaylistManager.getCurrentPlaylist();
			if (expandedPlaylist != null) {
				activity.playlist = expandedPlaylist;
				activity.playlist.setRepeatMode(repeatMode);
				activity.playlist.setPlayOrder(playMode);
				
				Audio87848.syncServicePlaylist(activity, activity.playlist);
				
				// Bind to adapter
				Audio87848.bindListAdapter(activity, activity.getListView());
				Audio87848.updateModeIndicators(activity);
				
	        	if (playingPlaylist) {
		        	// Make sure the playlist being used by the service is up to date
		        	activity.audioService.setPlaylist(activity.playlist);
		        	activity.audioService.applyPlaylist();
	        	}
	        	
	        	Audio87848.access$4600();
			}
			
			// Runs even when the manager returned no playlist, so the spinner that expandPlaylist
			// started always stops.
			activity.hideProgressAction();
		} else if (!"com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87848.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action) //$NON-NLS-1$
				&& "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87848.PlaylistManager.broadcast.ERROR".equals(action)) { //$NON-NLS-1$
			// Only the ERROR action gets here; the status extra must be a PlaylistStatus constant
			// name, since valueOf throws IllegalArgumentException for any other text.
			String playlistStatus = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.STATUS"); //$NON-NLS-1$
			if (playlistStatus != null) {
				PlaylistStatus status = PlaylistStatus.valueOf(playlistStatus);
				switch (status) {
				// Only an expand failure is acted on, by stopping the spinner; every other status
				// is ignored.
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
