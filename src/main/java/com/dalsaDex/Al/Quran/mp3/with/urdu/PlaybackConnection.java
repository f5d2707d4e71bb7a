/*
 * On binding it keeps the playback service from the binder, refreshes the seek bar and the
 * now-playing view, and resumes the screen if the service is paused. It then aligns playlists with
 * the service, sets the play order from the player's playlist mode, runs a pending start and
 * updates the mode indicators. Unbinding only clears serviceBound.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackConnection implements ServiceConnection {
    final Audio87851 audioPlayer;

    PlaybackConnection(Audio87851 audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.audioPlayer.audioService = (AudioService) ((ServiceBinder) iBinder).getService();
        this.audioPlayer.serviceBound = true;
        this.audioPlayer.refreshSeekBar();
        Audio87851.updateNowPlaying();
        if (this.audioPlayer.audioService.getState() == PlayerState.Paused) {
            this.audioPlayer.resumeFromPaused();
        }
        if (!(this.audioPlayer.playlist == null || this.audioPlayer.audioService == null)) {
            Playlist servicePlaylist = this.audioPlayer.audioService.getPlaylist();
            // A null or zero-size service playlist is treated as empty and receives the player's
            // playlist.
            if (servicePlaylist == null || servicePlaylist.size() == 0) {
                this.audioPlayer.audioService.setPlaylist(this.audioPlayer.playlist);
                this.audioPlayer.audioService.applyPlaylist();
                this.audioPlayer.audioService.setPlayOrder(this.audioPlayer.getPlaylistMode());
            } else if (this.audioPlayer.playlist.isSameAs(servicePlaylist)) {
                this.audioPlayer.playlist = servicePlaylist;
                this.audioPlayer.audioService.applyPlaylist();
                this.audioPlayer.audioService.setPlayOrder(this.audioPlayer.getPlaylistMode());
                this.audioPlayer.getPlaylistMode();
                PlaylistAdapter adapter = (PlaylistAdapter) this.audioPlayer.getListAdapter();
                if (adapter != null) {
                    adapter.setPlaylist(servicePlaylist);
                }
            }
            this.audioPlayer.getPlaylistMode();
            if (this.audioPlayer.playlistSyncPending) {
                this.audioPlayer.playFirstTrack();
                this.audioPlayer.clearPendingStart();
            }
        }
        this.audioPlayer.updateModeIndicators();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        this.audioPlayer.serviceBound = false;
    }
}
