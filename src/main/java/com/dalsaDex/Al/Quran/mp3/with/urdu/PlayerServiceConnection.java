/*
 * On connect it stores the service, marks it bound, refreshes the seek bar and progress, and
 * starts the time blinking if playback is paused. The playlists are then matched: an empty service
 * playlist receives the player's, and a service playlist for which isOtherCopyOf holds replaces
 * the player's copy and the adapter's. In both cases play order is set from getPlaylistMode. Mode
 * indicators are updated on every connect.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Service connection listener for the audio playback service.
 * <p/>
 * Once the service is available, stores it in the player and synchronizes
 * the player's playlist with the one held by the service.
 */
final class PlayerServiceConnection implements ServiceConnection {
    final Audio87833 player;

    PlayerServiceConnection(Audio87833 player) {
        this.player = player;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        player.audioService = (AudioService) ((ServiceBinder) service).getService();
        player.isBound = true;
        player.updateSeekBar();
        Audio87833.resetProgress();

        // A paused service makes the elapsed time blink straight after binding.
        if (player.audioService.getState() == PlayerState.Paused) {
            Audio87833.startTimeBlinking(player);
        }

        if (player.playlist != null && player.audioService != null) {
            Playlist audioPlaylist = player.audioService.getPlaylist();
            // Example: a service with no playlist, or with an empty one, is given the player's
            // playlist, and its order is set from the player's mode.
            if (audioPlaylist == null || audioPlaylist.size() == 0) {
                player.audioService.setPlaylist(player.playlist);
                player.audioService.applyPlaylist();
                player.audioService.setPlayOrder(player.getPlaylistMode());
            }
            else if (player.playlist.isOtherCopyOf(audioPlaylist)) {
                // Adopting the service's instance leaves the player, its adapter and the service
                // all holding one playlist object.
                player.playlist = audioPlaylist;
                player.audioService.applyPlaylist();
                player.audioService.setPlayOrder(player.getPlaylistMode());
                player.getPlaylistMode();
                PlaylistAdapter adapter = (PlaylistAdapter) player.getListAdapter();
                if (adapter != null) {
                    adapter.setPlaylist(audioPlaylist);
                }
            }

            player.getPlaylistMode();

            // The first track is played only when needsPlaylistRefresh is already set.
            if (player.needsPlaylistRefresh) {
                // The first track is played and clearPendingStart is called only after the
                // playlists have been matched.
                Audio87833.playFirstTrack(player);
                Audio87833.clearPendingStart(player);
            }
        }

        Audio87833.updateModeIndicators(player);
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        player.isBound = false;
    }
}
