/*
 * Connects the player screen to the audio service once binding completes. It stores the service,
 * marks it bound, restarts the time blink if playback is paused, reconciles playlists and then
 * updates the mode indicators. If the service holds a non-empty playlist that the owner's is
 * another copy of, the owner adopts the service's instance and points the adapter at it. If the
 * service's playlist is null or empty, the owner's playlist is pushed to the service.
 * Disconnecting only clears the bound flag and leaves the service reference in place.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioServiceConnection87839 implements ServiceConnection {
    final Audio87839 owner;

    AudioServiceConnection87839(Audio87839 owner) {
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        this.owner.audioService = (AudioService)((ServiceBinder)binder).getService();
        this.owner.audioServiceBound = true;
        this.owner.onServiceBound();
        Audio87839.access$3900();
        if(this.owner.audioService.getState() == PlayerState.Paused) {
            Audio87839.startTimeBlinking(this.owner);
        }

        // When the owner has no playlist, reconciliation and the pending start are skipped, but
        // the mode indicators are still updated.
        if(this.owner.playlist != null && this.owner.audioService != null) {
            Playlist servicePlaylist = this.owner.audioService.getPlaylist();
            if(servicePlaylist != null && servicePlaylist.size() != 0) {
                if(this.owner.playlist.isOtherCopyOf(servicePlaylist)) {
                    this.owner.playlist = servicePlaylist;
                    this.owner.audioService.applyPlaylist();
                    this.owner.audioService.setPlayOrder(this.owner.getPlaylistMode());
                    Audio87839.access$4600();
                    PlaylistAdapter adapter = (PlaylistAdapter)this.owner.getListAdapter();
                    if(adapter != null) {
                        adapter.setPlaylist(servicePlaylist);
                    }
                }
            } else {
                this.owner.audioService.setPlaylist(this.owner.playlist);
                this.owner.audioService.applyPlaylist();
                this.owner.audioService.setPlayOrder(this.owner.getPlaylistMode());
            }

            Audio87839.access$4600();
            // A pending start runs only after the playlists have been reconciled, and
            // clearPendingStart is called right after it.
            if(this.owner.restoreOnConnect) {
                Audio87839.playFirstTrack(this.owner);
                Audio87839.clearPendingStart(this.owner);
            }
        }

        Audio87839.updateModeIndicators(this.owner);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        this.owner.audioServiceBound = false;
    }
}
