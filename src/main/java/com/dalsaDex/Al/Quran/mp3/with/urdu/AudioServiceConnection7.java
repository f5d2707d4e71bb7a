/*
 * Connects an Audio87855 screen to its AudioService. Once connected, it stores the service, marks
 * it bound, refreshes the controls and reconciles the screen's playlist with the one the service
 * already holds. An empty service list is filled from the screen. A matching list is adopted by
 * the screen. A different non-empty list is left in the service untouched. Disconnection only
 * clears the bound flag.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioServiceConnection7
    implements ServiceConnection
{
    final Audio87855 player;

    AudioServiceConnection7(Audio87855 audio87855)
    {
        player = audio87855;
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        // Assumes the binder is a LocalBinder; a binder of any other type throws
        // ClassCastException here.
        player.audioService = (AudioService)((LocalBinder)ibinder).getService();
        player.serviceBound = true;
        player.updateControls();
        Audio87855.access$3900();
        // A service that is already paused when the screen binds starts the time display blinking.
        if(player.audioService.getState() == PlayerState.Paused)
            Audio87855.startTimeBlinking(player);
        if(player.playlist != null && player.audioService != null)
        {
            Playlist playlist = player.audioService.getPlaylist();
            // An absent or empty service playlist is replaced by the screen's, and the play order
            // follows the screen's mode.
            if(playlist == null || playlist.size() == 0)
            {
                player.audioService.setPlaylist(player.playlist);
                player.audioService.applyPlaylist();
                player.audioService.setPlayOrder(player.getPlaylistMode());
            } else
            if(player.playlist.isSameAs(playlist))
            {
                // When both lists match, the screen switches to the instance the service returned,
                // and the adapter is pointed at that instance too.
                player.playlist = playlist;
                player.audioService.applyPlaylist();
                player.audioService.setPlayOrder(player.getPlaylistMode());
                Audio87855.access$4600();
                PlaylistAdapter playlistadapter = (PlaylistAdapter)player.getListAdapter();
                if(playlistadapter != null)
                    playlistadapter.setPlaylist(playlist);
            }
            // This is reached in every playlist case, including when the lists differ and nothing
            // was pushed to the service.
            Audio87855.access$4600();
            // autoStart plays the first track and then calls clearPendingStart.
            if(player.autoStart)
            {
                Audio87855.playFirstTrack(player);
                Audio87855.clearPendingStart(player);
            }
        }
        Audio87855.updateModeIndicators(player);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname)
    {
        // audioService itself is left set here, so null checks on it elsewhere still pass after a
        // disconnect.
        player.serviceBound = false;
    }
}
