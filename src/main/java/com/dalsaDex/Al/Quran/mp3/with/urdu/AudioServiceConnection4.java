/*
 * Binds the Audio87846 activity to the playback AudioService. On connection it stores the service,
 * marks it bound and refreshes the views, then reconciles the activity's playlist with the one the
 * service already holds. On disconnection only serviceBound is reset; audioService keeps the value
 * it had.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioServiceConnection4 implements ServiceConnection {
    final Audio87846 audio;

    AudioServiceConnection4(Audio87846 a) {
        this.audio = a;
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        this.audio.serviceBound = false;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder binder) {
        this.audio.audioService = (AudioService) ((ServiceBinder) binder).getService();
        this.audio.serviceBound = true;
        this.audio.updateViews();
        Audio87846.refreshPlaybackUi();
        // Blinking starts only in the Paused state; other states leave the time display as
        // updateViews set it.
        if (this.audio.audioService.getState() == PlayerState.Paused) {
            Audio87846.startTimeBlinking(this.audio);
        }
        if (this.audio.playlist != null && this.audio.audioService != null) {
            Playlist playlist = this.audio.audioService.getPlaylist();
            // If the service has no playlist or an empty one, it takes the activity's list,
            // applies it and gets the activity's play order.
            if (playlist == null || playlist.size() == 0) {
                this.audio.audioService.setPlaylist(this.audio.playlist);
                this.audio.audioService.applyPlaylist();
                AudioService service = this.audio.audioService;
                service.setPlayOrder(this.audio.getPlaylistMode());
            } else if (this.audio.playlist.isOtherCopyOf(playlist)) {
                this.audio.playlist = playlist;
                this.audio.audioService.applyPlaylist();
                AudioService service = this.audio.audioService;
                service.setPlayOrder(this.audio.getPlaylistMode());
                Audio87846.getPlaybackSettings();
                PlaylistAdapter listAdapter = (PlaylistAdapter) this.audio.getListAdapter();
                if (listAdapter != null) {
                    listAdapter.setPlaylist(playlist);
                }
            }
            Audio87846.getPlaybackSettings();
            // A requested restore plays the first track only after the playlist has been handed
            // over above.
            if (this.audio.restoreRequested) {
                Audio87846.playFirstTrack(this.audio);
                Audio87846.clearPendingStart(this.audio);
            }
        }
        Audio87846.updateModeIndicators(this.audio);
    }
}
