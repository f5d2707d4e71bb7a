package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * On bind, stores the service and reconciles its playlist with Audio87853's.
 */
final class PlayerServiceConnection87853 implements ServiceConnection {
	final Audio87853 activity;

	PlayerServiceConnection87853(Audio87853 activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.audioService = (AudioService) ((ServiceBinder) service).getService();
		activity.serviceBound = true;

		activity.refreshSeekBar();

		// A paused service gets its blinking time back.
		if (activity.audioService.getState() == PlayerState.Paused) {
			activity.playbackSpinner.hide();
		}

		if ((activity.playlist != null) &&
				(activity.audioService != null)) {
			Playlist active = activity.audioService
					.getPlaylist();
			// A missing or empty service playlist takes the activity's list. A compatible one
			// replaces the activity's, and the adapter is pointed at it.
			if ((active == null) || (active.size() == 0)) {
				activity.audioService.setPlaylist(activity.playlist);
				activity.audioService.applyPlaylist();
				activity.audioService.setPlayOrder(activity.getPlaylistMode());
			} else if (activity.playlist.isSameAs(active)) {
				activity.playlist = active;

				activity.audioService.applyPlaylist();
				activity.audioService.setPlayOrder(activity.getPlaylistMode());

				PlaylistAdapter adapter = (PlaylistAdapter) activity
						.getListAdapter();
				if (adapter != null) {
					adapter.setPlaylist(active);
				}
			}

			if (activity.needsPlaylistRefresh) {
				activity.playTrack(0);
				activity.needsPlaylistRefresh = false;
			}
		}

		activity.updateShuffleIndicator(activity.getPlaylistMode());
		activity.updateRepeatIndicator(activity.getRepeatMode());
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Only the bound flag is cleared; audioService keeps its reference.
		activity.serviceBound = false;
	}
}
