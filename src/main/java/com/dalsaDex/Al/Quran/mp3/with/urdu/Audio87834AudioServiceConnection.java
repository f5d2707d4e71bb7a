/*
 * Links the Audio87834 screen to the playback service. Connecting stores the service, refreshes
 * the seek bar and reconciles the two playlists. Connecting also refreshes the shuffle and repeat
 * indicators. Disconnecting clears only the bound flag, so audioService keeps pointing at the old
 * service.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Connection to AudioService: keeps the service, shares this screen's playlist with an empty
 * service, or takes over the service's playlist when it is this screen's.
 */
final class Audio87834AudioServiceConnection implements ServiceConnection {
    final Audio87834 activity;

    Audio87834AudioServiceConnection(Audio87834 activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The binder must wrap an AudioService, or this cast throws.
        activity.audioService = (AudioService) ((ServiceBinder) binder).getService();
        activity.bound = true;
        activity.updateSeekBar();
        if (activity.audioService.getState() == PlayerState.Paused)
            activity.progressIndicator.start();
        // With no screen playlist, the service's playlist is left alone, but the indicators below
        // still refresh.
        if (activity.playlist != null) {
            Playlist servicePlaylist = activity.audioService.getPlaylist();
            // A null or empty service list is filled from the screen. A different non-empty list
            // matches neither branch and stays untouched.
            if (servicePlaylist == null || servicePlaylist.size() == 0) {
                activity.audioService.setPlaylist(activity.playlist);
                activity.audioService.applyPlaylist();
                // The play order is always taken from the screen, never from the service.
                activity.audioService.setPlayOrder(activity.getPlayOrder());
            }
            else if (activity.playlist.isSameAs(servicePlaylist)) {
                // The screen and its list then show the service's playlist object.
                activity.playlist = servicePlaylist;
                activity.audioService.applyPlaylist();
                activity.audioService.setPlayOrder(activity.getPlayOrder());
                PlaylistAdapter adapter = (PlaylistAdapter) activity.getListAdapter();
                if (adapter != null)
                    adapter.setPlaylist(servicePlaylist);
            }
        }
        activity.updateShuffleIndicator(activity.getPlayOrder());
        activity.updateRepeatIndicator(activity.getRepeatMode());
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The audioService reference is kept, so callers must check bound rather than null.
        activity.bound = false;
    }
}
