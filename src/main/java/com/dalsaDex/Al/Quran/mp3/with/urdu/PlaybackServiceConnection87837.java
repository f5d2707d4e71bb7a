package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnection87837 implements ServiceConnection {
	final Audio87837 audio;

	PlaybackServiceConnection87837(Audio87837 audio) {
		this.audio = audio;
	}

	/**
	 * The binder must be a LocalBinder, or the cast throws ClassCastException.
	 */
	@Override
	public final void onServiceConnected(ComponentName className,
			IBinder service) {
		// We've bound to AudioService, cast the IBinder and get the
		// AudioService instance
		audio.audioService = (AudioService) ((LocalBinder) service)
				.getService();
		audio.serviceBound = true;
		audio.refreshPlayerControls();

		audio.updatePlaybackUi();
		if (audio.audioService.getState() == PlayerState.Paused) {
			audio.startTimeBlinking();
		}

		if (audio.playlist != null && audio.audioService != null) {
			Playlist activePlaylist = audio.audioService.getPlaylist();
			// A null or empty service playlist is replaced by the local one at the saved position.
			// Otherwise the service's playlist wins whenever they differ, and the adapter is
			// switched to it.
			if (activePlaylist == null
					|| activePlaylist.size() == 0) {
				// Server does not have an active playlist, so sync with local
				// copy
				audio.audioService.setPlaylist(audio.playlist);
				audio.audioService.applyPlaylist();
				audio.audioService
						.setPlayOrder(audio.getPlaylistMode());

			} else if (audio.playlist.isOtherCopyOf(activePlaylist)) {
				// Server has an active playlist and differs from local copy;
				// update with server playlist
				audio.playlist = activePlaylist;
				audio.audioService.applyPlaylist();
				audio.audioService
						.setPlayOrder(audio.getPlaylistMode());
				audio.getPlaylistMode();
				PlaylistAdapter playlistAdapter = (PlaylistAdapter) audio
						.getListAdapter();
				if (playlistAdapter != null) {
					playlistAdapter.setPlaylist(activePlaylist);
				}
			}

			audio.getPlaylistMode();
			// A pending playlist load runs here, after the sync above.
			if (audio.playlistLoadPending) {
				audio.playFirstTrack();
				audio.clearPendingStart();
			}
		}
		audio.updateModeIndicators();
	}

	@Override
	public final void onServiceDisconnected(ComponentName arg0) {
		// Only the flag is cleared; audioService keeps its reference.
		audio.serviceBound = false;
	}
}
