/*
 * Handles the audio service binding for Audio87847. On connect it stores the service, refreshes
 * the controls, reconciles the activity's playlist with the service's one and may start playback.
 * On disconnect it only clears the bound flag.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioServiceConnection5 implements ServiceConnection {
	final Audio87847 audio;

	AudioServiceConnection5(Audio87847 owner) {
		audio = owner;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder) {
		audio.audioService = ((AudioService) ((ServiceBinder) binder).getService());
		audio.serviceBound = true;
		audio.refreshControls();
		Audio87847.access$3900();
		// A service that is already paused makes the time display blink through startTimeBlinking.
		if (audio.audioService.getState() == PlayerState.Paused)
			Audio87847.startTimeBlinking(audio);
		if ((audio.playlist != null) && (audio.audioService != null)) {
			Playlist servicePlaylist = audio.audioService.getPlaylist();
			// A null or empty service playlist is replaced by the activity's playlist. A non-empty
			// one is adopted only when isSameAs holds; otherwise both are left as they are.
			if ((servicePlaylist != null) && (servicePlaylist.size() != 0)) {
				// Adopt the service's playlist when it matches the one shown here
				if (audio.playlist.isSameAs(servicePlaylist)) {
					// After this line the activity, its adapter and the service all refer to the
					// single playlist object that the service holds.
					audio.playlist = servicePlaylist;
					audio.audioService.applyPlaylist();
					audio.audioService.setPlayOrder(Audio87847.access$4600());
					Audio87847.access$4600();
					PlaylistAdapter adapter = (PlaylistAdapter) audio.getListAdapter();
					if (adapter != null)
						adapter.setPlaylist(servicePlaylist);
				}
			} else {
				audio.audioService.setPlaylist(audio.playlist);
				audio.audioService.applyPlaylist();
				audio.audioService.setPlayOrder(Audio87847.access$4600());
			}
			Audio87847.access$4600();
			// The first track is started only when startOnConnect is set and the activity has a
			// playlist; clearPendingStart follows it.
			if (audio.startOnConnect) {
				Audio87847.playFirstTrack(audio);
				Audio87847.clearPendingStart(audio);
			}
		}
		Audio87847.updateModeIndicators(audio);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		audio.serviceBound = false;
	}
}
