/*
 * Holds the playback service binding for the activity. On connect it stores the service and
 * refreshes the seek bar and player views. It then reconciles playlists: an empty service takes
 * the activity's list, and a service list for which isOtherCopyOf holds replaces the activity's
 * own. On disconnect only the bound flag is cleared, and the stored service reference stays as it
 * was.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioServiceConnection6 implements ServiceConnection {
	final  Audio87854 activity;

	AudioServiceConnection6( Audio87854 activity) {
		this.activity = activity;
	}

	@Override
	public  void onServiceConnected( ComponentName name,  IBinder service) {
		activity.audioService = (AudioService) ((ServiceBinder) service).getService();
		activity.serviceBound = true;
		
		activity.refreshSeekBar();
		Audio87854.refreshPlayerUi();

		if (activity.audioService.getState() == PlayerState.Paused) {
			Audio87854.updatePlaybackControls(activity);
		}
		
		if ((activity.playlist != null) &&
				(activity.audioService != null)) {
			 Playlist active = activity.audioService
					.getPlaylist();
			// An absent or empty service list is replaced by the activity's list, and
			// applyPlaylist runs before the play order is set from the activity's mode.
			if ((active == null) || (active.size() == 0)) {
				activity.audioService.setPlaylist(activity.playlist);
				activity.audioService.applyPlaylist();
				activity.audioService.setPlayOrder(activity
						.getPlaylistMode());
			} else {
				// If the lists differ and isOtherCopyOf is false, the service keeps its own list
				// and nothing here changes it.
				if (activity.playlist.isOtherCopyOf(active)) {
					activity.playlist = active;
					
					activity.audioService.applyPlaylist();
					activity.audioService.setPlayOrder(activity
							.getPlaylistMode());
					
					Audio87854.getListPosition();
					 // The adapter is pointed at the service's instance too, so the list view and
					 // the activity share one playlist object.
					 PlaylistAdapter adapter = (PlaylistAdapter) activity
							.getListAdapter();
					if (adapter != null) {
						adapter.setPlaylist(active);
					}
				}
			}
			
			Audio87854.getListPosition();
			
			if (activity.needsPlaylistRefresh) {
				Audio87854.playFirstTrack(activity);
				Audio87854.clearPendingStart(activity);
			}
		}
		
		Audio87854.updateModeIndicators(activity);
	}

	@Override
	public  void onServiceDisconnected( ComponentName name) {
		activity.serviceBound = false;
	}
}
