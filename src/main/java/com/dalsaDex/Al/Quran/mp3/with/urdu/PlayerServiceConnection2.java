/*
 * Links Audio87835 to the playback service on bind. It stores the service, refreshes the seek bar
 * and reconciles the two playlists. An empty or absent service playlist receives the player's
 * playlist. One that isOtherCopyOf the player's replaces it and is pushed into the adapter. When
 * playlistNeedsSync is set, the first track is played. Mode indicators are updated at the end.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection2
    implements ServiceConnection
{

    PlayerServiceConnection2(Audio87835 audio87835)
    {
        player = audio87835;
    }

    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        player.audioService = (AudioService)((ServiceBinder)ibinder).getService();
        player.serviceConnected = true;
        player.updateSeekBar();
        Audio87835.logState();
        // A service that is already paused starts the time blinking at once, before any playlist
        // work.
        if(player.audioService.getState() == PlayerState.Paused)
            Audio87835.startTimeBlinking(player);
        // audioService was just set from the binder, so its null check only matters if getService
        // returned null.
        if(player.playlist != null && player.audioService != null)
        {
            Playlist playlist = player.audioService.getPlaylist();
            if(playlist == null || playlist.size() == 0)
            {
                player.audioService.setPlaylist(player.playlist);
                player.audioService.applyPlaylist();
                player.audioService.setPlayOrder(player.getShuffleMode());
            } else
            if(player.playlist.isOtherCopyOf(playlist))
            {
                player.playlist = playlist;
                player.audioService.applyPlaylist();
                player.audioService.setPlayOrder(player.getShuffleMode());
                Audio87835.getPlaybackMode();
                PlaylistAdapter playlistadapter = (PlaylistAdapter)player.getListAdapter();
                if(playlistadapter != null)
                    playlistadapter.setPlaylist(playlist);
            }
            Audio87835.getPlaybackMode();
            if(player.playlistNeedsSync)
            {
                Audio87835.playFirstTrack(player);
                Audio87835.clearPendingStart(player);
            }
        }
        Audio87835.updateModeIndicators(player);
    }

    public final void onServiceDisconnected(ComponentName componentname)
    {
        // Only the connected flag drops; audioService keeps its last reference.
        player.serviceConnected = false;
    }

    final Audio87835 player;
}
