/*
 * Applies results from the playlist manager service to the Audio87836 screen. A loaded or expanded
 * playlist replaces the activity's playlist, a saved playlist that did not load triggers an
 * expansion, and an expansion error hides the refresh spinner. The new playlist is read from the
 * manager's static getPlaylist, not from the intent.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio87836$PlaylistManagerReceiver extends BroadcastReceiver {
    final Audio87836 activity;

    public Audio87836$PlaylistManagerReceiver(Audio87836 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87836.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
            // This is decided before activity.playlist is replaced because it compares the
            // service's playlist with the old one: the service is updated only if it had no
            // playlist or was holding that list.
            boolean updateService = this.activity.audioService != null && (this.activity.audioService.getPlaylist() == null || this.activity.audioService.getPlaylist().isSameAs(this.activity.playlist));
            // Repeat and play order come from the stored preferences and overwrite whatever the
            // loaded playlist carried.
            RepeatMode repeatMode = this.activity.getRepeatMode();
            PlayOrder shuffleMode = this.activity.getPlaylistMode();
            Playlist loadedPlaylist = Audio87836_PlaylistManager.getPlaylist();
            if (loadedPlaylist != null) {
                this.activity.playlist = loadedPlaylist;
                this.activity.playlist.setRepeatMode(repeatMode);
                this.activity.playlist.setPlayOrder(shuffleMode);
                this.activity.synchronizePlaylists(this.activity.playlist);
                this.activity.restoreListState(this.activity.getListView());
                this.activity.updateModeIndicators();
                // Only the loaded path saves here; the expand request already asks the manager to
                // save after expanding.
                this.activity.savePlaylist();
                if (updateService) {
                    this.activity.audioService.setPlaylist(this.activity.playlist);
                    this.activity.audioService.applyPlaylist();
                }
                this.activity.updateSeekBar();
                // Matches the Paused state broadcast: the time blinks again when the service is
                // paused on this list.
                if (this.activity.audioService != null && this.activity.isPlayingCurrentPlaylist() && this.activity.audioService.getState() == PlayerState.Paused) {
                    this.activity.startBlinking();
                }
            }
        } else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87836.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
            // No saved playlist could be used, so it is rebuilt from the resource arrays; the
            // result comes back as PLAYLIST_EXPANDED.
            this.activity.expandPlaylist();
        } else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87836.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
            boolean updateService2 = this.activity.audioService != null && (this.activity.audioService.getPlaylist() == null || this.activity.audioService.getPlaylist().isSameAs(this.activity.playlist));
            RepeatMode repeatMode2 = this.activity.getRepeatMode();
            PlayOrder shuffleMode2 = this.activity.getPlaylistMode();
            Playlist loadedPlaylist2 = Audio87836_PlaylistManager.getPlaylist();
            if (loadedPlaylist2 != null) {
                this.activity.playlist = loadedPlaylist2;
                this.activity.playlist.setRepeatMode(repeatMode2);
                this.activity.playlist.setPlayOrder(shuffleMode2);
                this.activity.synchronizePlaylists(this.activity.playlist);
                this.activity.restoreListState(this.activity.getListView());
                this.activity.updateModeIndicators();
                if (updateService2) {
                    this.activity.audioService.setPlaylist(this.activity.playlist);
                    this.activity.audioService.applyPlaylist();
                }
            }
            // Runs even when getPlaylist returns null, so the spinner started by expandPlaylist
            // stops on every PLAYLIST_EXPANDED.
            this.activity.hideProgressAction();
        } else if (!"com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87836.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)
                && "com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87836.PlaylistManager.broadcast.ERROR".equals(action)) {
            String stringExtra = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.STATUS");
            if (stringExtra != null) {
                switch (PlaylistStatus.valueOf(stringExtra)) {
                    case ERROR_EXPANDING:
                        this.activity.hideProgressAction();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
