/*
 * Links the Audio87831 screen to AudioService once binding completes: it stores the service, marks
 * it bound, refreshes the seek bar and reconciles playlists. If the service already holds a
 * non-empty playlist that isSameAs the screen's, the screen adopts the service's object. If the
 * service holds none, the screen's playlist is pushed to it. After a pending first-track start it
 * plays once, and mode indicators are refreshed on every connection.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioServiceConnection implements ServiceConnection
{
    final Audio87831 audio;

    AudioServiceConnection(Audio87831 audio)
    {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        // The binder must be a ServiceBinder whose getService returns an AudioService, otherwise
        // the casts throw ClassCastException.
        AudioService service = (AudioService)((ServiceBinder)ibinder).getService();
        audio.audioService = service;
        audio.serviceBound = true;
        audio.updateSeekBar();
        Audio87831.getSharedPrefs();
        // A service that is already paused still gets the progress indicator started.
        if (audio.audioService.getState() == PlayerState.Paused)
            audio.startProgressIndicator();
        if (audio.playlist != null && audio.audioService != null)
        {
            Playlist playlist = audio.audioService.getPlaylist();
            if (playlist != null && playlist.size() != 0)
            {
                // A non-empty service playlist that is not the same list is left untouched, and
                // the screen's own playlist is not pushed in that case.
                if (audio.playlist.isSameAs(playlist))
                {
                    audio.playlist = playlist;
                    audio.audioService.applyPlaylist();
                    audio.audioService.setPlayOrder(audio.getPlaylistMode());
                    Audio87831.getShuffleMode();
                    PlaylistAdapter playlistadapter = (PlaylistAdapter)audio.getListAdapter();
                    if (playlistadapter != null)
                        playlistadapter.setPlaylist(playlist);
                }
            }
            else
            {
                audio.audioService.setPlaylist(audio.playlist);
                audio.audioService.applyPlaylist();
                audio.audioService.setPlayOrder(audio.getPlaylistMode());
            }
            Audio87831.getShuffleMode();
            // Runs only when the screen has a playlist; playFirstTrack comes before
            // clearPendingStart.
            if (audio.needsPlaylistSync)
            {
                audio.playFirstTrack();
                audio.clearPendingStart();
            }
        }
        audio.updateModeIndicators();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname)
    {
        // Only the flag is cleared; audio.audioService keeps the old reference.
        audio.serviceBound = false;
    }
}
