/*
 * Reacts to the playlist manager service's broadcasts for the album screen. A loaded or expanded
 * playlist replaces the activity's playlist, takes the shuffle and repeat modes stored in
 * preferences, is synced to the audio service, and rebuilds the list and the mode indicators. When
 * the service had no playlist or one for the same album, it also becomes the service's playlist. A
 * failed load starts an expansion instead; an ERROR_EXPANDING status only hides the refresh
 * spinner. Only the loaded path saves the playlist again and refreshes the seek bar.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio87831$PlaylistManagerReceiver extends BroadcastReceiver
{
    final Audio87831 activity;

    public Audio87831$PlaylistManagerReceiver(Audio87831 audioPlaybackView) {
        this.activity = audioPlaybackView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87831.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
            // Computed before activity.playlist is replaced, so it compares the service playlist
            // with the previous one. No service gives false; a service holding no playlist gives
            // true.
            boolean sameAlbum = activity.audioService != null && (activity.audioService.getPlaylist() == null
                    || activity.audioService.getPlaylist().isSameAs(activity.playlist));

            RepeatMode repeatMode = activity.getRepeatMode();
            PlayOrder playlistMode = activity.getPlaylistMode();

            // The manager hands over the playlist through a static getter, not through the intent;
            // a null result leaves the screen's playlist and list unchanged.
            Playlist newPlaylist = Audio87831_PlaylistManager.getPlaylist();
            if (newPlaylist != null) {
                activity.playlist = newPlaylist;
                // The modes stored in preferences win over whatever modes the loaded playlist
                // carried.
                activity.playlist.setRepeatMode(repeatMode);
                activity.playlist.setPlayOrder(playlistMode);

                activity.syncServicePlaylist(activity.playlist);

                activity.setupListView(activity.getListView());

                activity.updateModeIndicators();

                // savePlaylist passes this playlist back to the manager and asks it to write
                // Audio87831_playlist.json, now with the modes just applied.
                activity.savePlaylist();

                // sameAlbum can only be true when audioService was non-null, so these calls need
                // no separate null check.
                if (sameAlbum) {
                    activity.audioService.setPlaylist(activity.playlist);
                    activity.audioService.applyPlaylist();
                }

                activity.updateSeekBar();

                // A service paused on this playlist gets the progress indicator started, as the
                // Paused state broadcast would do.
                if (activity.audioService != null && activity.isPlayingThisPlaylist()
                        && activity.audioService.getState() == PlayerState.Paused) {
                    activity.startProgressIndicator();
                }
            }
        } else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87831.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
            // No saved copy could be used, so the playlist is rebuilt from the track resource
            // arrays through expandPlaylist, which starts the manager's EXPAND action and shows
            // the spinner.
            activity.expandPlaylist();
        } else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87831.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
            boolean sameAlbum = activity.audioService != null && (activity.audioService.getPlaylist() == null
                    || activity.audioService.getPlaylist().isSameAs(activity.playlist));

            RepeatMode repeatMode = activity.getRepeatMode();
            PlayOrder playlistMode = activity.getPlaylistMode();

            Playlist newPlaylist = Audio87831_PlaylistManager.getPlaylist();
            if (newPlaylist != null) {
                activity.playlist = newPlaylist;

                activity.playlist.setRepeatMode(repeatMode);
                activity.playlist.setPlayOrder(playlistMode);

                activity.syncServicePlaylist(activity.playlist);

                activity.setupListView(activity.getListView());

                activity.updateModeIndicators();

                if (sameAlbum) {
                    activity.audioService.setPlaylist(activity.playlist);
                    activity.audioService.applyPlaylist();
                }
            }

            // The spinner is hidden even when the manager returned no playlist.
            activity.hideRefreshProgress();
        } else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87831.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)) {
            // Nothing to do
        } else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87831.PlaylistManager.broadcast.ERROR".equals(action)) {
            String playlistStatusString = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.STATUS");
            if (playlistStatusString != null) {
                // valueOf throws IllegalArgumentException for a STATUS string that is not a
                // PlaylistStatus constant; a missing extra skips the switch.
                PlaylistStatus status = PlaylistStatus.valueOf(playlistStatusString);
                switch (status) {
                    case ERROR_EXPANDING:
                        activity.hideRefreshProgress();
                        break;
                    default: break;
                }
            }
        }
    }

}
