/*
 * Links Audio87836 to the playback service once it is bound. It stores the service, refreshes the
 * seek bar and reconciles the two playlists. An absent or empty service playlist receives the
 * player's playlist. A service playlist that isOtherCopyOf the player's replaces it and is pushed
 * into the list adapter. When playlistPendingSync is set, the first track is then played.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AltPlayerServiceConnection
    implements ServiceConnection
{

    AltPlayerServiceConnection(Audio87836 Audio87836)
    {
        player = Audio87836;
    }

    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        player.audioService = (AudioService)((ServiceBinder)ibinder).getService();
        player.serviceBound = true;
        player.updateSeekBar();
        Audio87836.logState();
        // A service that is already paused triggers the paused-state handling at once, before any
        // playlist setup.
        if(player.audioService.getState() == PlayerState.Paused)
            Audio87836.handlePausedState(player);
        // audioService was just assigned from the binder, so its null check only matters if
        // getService returned null.
        if(player.playlist != null && player.audioService != null)
        {
            Playlist playlist = player.audioService.getPlaylist();
            if(playlist == null || playlist.size() == 0)
            {
                player.audioService.setPlaylist(player.playlist);
                player.audioService.applyPlaylist();
                player.audioService.setPlayOrder(player.getPlaylistMode());
            } else
            if(player.playlist.isOtherCopyOf(playlist))
            {
                player.playlist = playlist;
                player.audioService.applyPlaylist();
                player.audioService.setPlayOrder(player.getPlaylistMode());
                Audio87836.getPlaybackMode();
                PlaylistAdapter playlistadapter = (PlaylistAdapter)player.getListAdapter();
                if(playlistadapter != null)
                    playlistadapter.setPlaylist(playlist);
            }
            Audio87836.getPlaybackMode();
            if(player.playlistPendingSync)
            {
                Audio87836.playFirstTrack(player);
                Audio87836.clearPendingStart(player);
            }
        }
        Audio87836.finishServiceSetup(player);
    }

    public final void onServiceDisconnected(ComponentName componentname)
    {
        // Only the bound flag is cleared; audioService still holds its last reference.
        player.serviceBound = false;
    }

    final Audio87836 player;
}
