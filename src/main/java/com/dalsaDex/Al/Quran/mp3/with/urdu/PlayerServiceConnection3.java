/*
 * Connects the activity to the player service once it is bound: it stores the service, refreshes
 * the playback UI and state, and starts time blinking if the player is paused. It then reconciles
 * the activity's playlist with the service's playlist, honors a pending auto-play, and updates the
 * mode indicators. On disconnect only the bound flag is cleared; audioService keeps its last
 * reference.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection3 implements ServiceConnection {
    final Audio87843 activity;

    PlayerServiceConnection3(Audio87843 activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        ServiceBinder binder = (ServiceBinder) service;
        this.activity.audioService = (AudioService) binder.getService();
        this.activity.serviceBound = true;
        this.activity.refreshPlaybackUi();
        Audio87843.syncPlaybackState();
        // Only the Paused state starts the time blinking here.
        if (this.activity.audioService.getState() == PlayerState.Paused) {
            Audio87843.startTimeBlinking(this.activity);
        }
        if (this.activity.playlist != null && this.activity.audioService != null) {
            Playlist servicePlaylist = this.activity.audioService.getPlaylist();
            // A missing or empty service playlist takes the activity's playlist; a matching one
            // replaces the activity's copy, so both share one object and the adapter shows it. A
            // different non-empty playlist is left as it is.
            if (servicePlaylist == null || servicePlaylist.size() == 0) {
                this.activity.audioService.setPlaylist(this.activity.playlist);
                this.activity.audioService.applyPlaylist();
                this.activity.audioService.setPlayOrder(this.activity.getPlaylistMode());
            } else if (this.activity.playlist.isSameAs(servicePlaylist)) {
                this.activity.playlist = servicePlaylist;
                this.activity.audioService.applyPlaylist();
                this.activity.audioService.setPlayOrder(this.activity.getPlaylistMode());
                Audio87843.currentPlaybackMode();
                PlaylistAdapter adapter = (PlaylistAdapter) this.activity.getListAdapter();
                if (adapter != null) {
                    adapter.setPlaylist(servicePlaylist);
                }
            }
            Audio87843.currentPlaybackMode();
            // Pending auto-play is consumed only when the activity has a playlist, and the flag is
            // cleared before the first track is played.
            if (this.activity.pendingAutoPlay) {
                Audio87843.clearPendingStart(this.activity);
                Audio87843.playFirstTrack(this.activity);
            }
        }
        // Mode indicators update on every connect, even when there is no playlist.
        Audio87843.updateModeIndicators(this.activity);
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        this.activity.serviceBound = false;
    }
}
