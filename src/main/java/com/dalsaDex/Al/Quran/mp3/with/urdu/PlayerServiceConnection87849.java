/*
 * On connect, the binder is cast to ServiceBinder and the service stored with serviceBound set.
 * Then, in this order, the seek bar, player status, blinking time, playlist and mode indicators
 * are refreshed. On disconnect, only serviceBound goes false; audioService keeps its last value.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Listens for the audio service to connect and responds by checking the state of the service and,
 * if necessary, synchronizing the playlist with the service's playlist.
 */
final class PlayerServiceConnection87849 implements ServiceConnection {

    final Audio87849 audio;

    PlayerServiceConnection87849(Audio87849 audio) {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {

        audio.audioService = (AudioService) ((ServiceBinder) service).getService();

        audio.serviceBound = true;

        audio.updateSeekBar();

        Audio87849.updatePlayerStatus();

        // A paused service starts the time blinking; any other state leaves the time display as it
        // is.
        if (audio.audioService.getState() == PlayerState.Paused) {

            audio.startTimeBlinking();
        }

        if (audio.playlist != null && audio.audioService != null) {

            // keep the activity's playlist and the one managed by the service in step

            Playlist audioServicePlaylist = audio.audioService.getPlaylist();

            if (audioServicePlaylist == null || audioServicePlaylist.size() == 0) {

                // A missing or empty service playlist takes the activity's copy, and then the
                // activity's play order.
                audio.audioService.setPlaylist(audio.playlist);

                audio.audioService.applyPlaylist();

                audio.audioService.setPlayOrder(
                    audio.getPlaylistMode());
            } else if (audio.playlist.isSameAs(audioServicePlaylist)) {

                // Same album id: the service's copy replaces the activity's, and the adapter is
                // pointed at it. Another album matches neither branch, so each side keeps its own
                // list.
                audio.playlist = audioServicePlaylist;

                audio.audioService.applyPlaylist();

                audio.audioService.setPlayOrder(
                        audio.getPlaylistMode());

                Audio87849.getPlaybackMode();

                PlaylistAdapter playlistAdapter =
                        (PlaylistAdapter) audio.getListAdapter();

                if (playlistAdapter != null) {
                    playlistAdapter.setPlaylist(audioServicePlaylist);
                }
            }

            Audio87849.getPlaybackMode();

            if (audio.needsInitialSelection) {

                audio.playTrack(0);
                // Cleared after playTrack(0), so the first track is started only by the connection
                // that finds the flag set.
                audio.needsInitialSelection = false;
            }
        }

        audio.updateModeIndicators();
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {

        audio.serviceBound = false;
    }
}
