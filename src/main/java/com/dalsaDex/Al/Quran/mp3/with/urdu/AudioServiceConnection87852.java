package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Handles the playback service binding and brings Audio87852's playlist in line with the service.
 */
final class AudioServiceConnection87852 implements ServiceConnection {
    final Audio87852 audioPlayer;

    AudioServiceConnection87852(Audio87852 audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.audioPlayer.audioService = (AudioService) ((ServiceBinder) iBinder).getService();
        this.audioPlayer.serviceConnected = true;
        this.audioPlayer.refreshSeekBar();
        // A paused service gets the blinking time before the playlist sync runs.
        if (this.audioPlayer.audioService.getState() == PlayerState.Paused) {
            this.audioPlayer.progressUpdater.startBlinking();
        }
        if (!(this.audioPlayer.playlist == null || this.audioPlayer.audioService == null)) {
            Playlist servicePlaylist = this.audioPlayer.audioService.getPlaylist();
            // An empty service adopts this screen's playlist. A matching one replaces the local
            // copy, so screen, service and adapter share one instance. A different nonempty
            // playlist is left alone.
            if (servicePlaylist == null || servicePlaylist.size() == 0) {
                this.audioPlayer.audioService.setPlaylist(this.audioPlayer.playlist);
                this.audioPlayer.audioService.applyPlaylist();
                this.audioPlayer.audioService.setPlayOrder(this.audioPlayer.getPlaylistMode());
            } else if (this.audioPlayer.playlist.isSameAs(servicePlaylist)) {
                this.audioPlayer.playlist = servicePlaylist;
                this.audioPlayer.audioService.applyPlaylist();
                this.audioPlayer.audioService.setPlayOrder(this.audioPlayer.getPlaylistMode());
                PlaylistAdapter adapter = (PlaylistAdapter) this.audioPlayer.getListAdapter();
                if (adapter != null) {
                    adapter.setPlaylist(servicePlaylist);
                }
            }
            // A pending first track starts once, after the service is known.
            if (this.audioPlayer.playlistLoadPending) {
                this.audioPlayer.playTrack(0);
                this.audioPlayer.playlistLoadPending = false;
            }
        }
        // The mode indicators are updated on every connect, even with no playlist.
        this.audioPlayer.updateShuffleIndicator(this.audioPlayer.getPlaylistMode());
        this.audioPlayer.updateRepeatIndicator(this.audioPlayer.getRepeatMode());
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        // Only the flag is cleared; audioService keeps its last reference.
        this.audioPlayer.serviceConnected = false;
    }
}
