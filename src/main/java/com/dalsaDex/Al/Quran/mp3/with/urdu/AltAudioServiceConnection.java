package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds Audio87841 to AudioService. The binder is cast to ServiceBinder, so a binder of any other
 * type throws ClassCastException.
 */
final class AltAudioServiceConnection
    implements ServiceConnection
{

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service)
    {
        audio.audioService = (AudioService)((ServiceBinder)service).getService();
        audio.bound = true;
        audio.updateSeekBar();
        Audio87841.access$3900();
        Playlist other;
        PlaylistAdapter playlistadapter;
        // A service that is already paused when binding completes is handled here, before the
        // playlist is synced.
        if (audio.audioService.getState() == PlayerState.Paused)
        {
            Audio87841.startTimeBlinking(audio);
        }
        if (audio.playlist != null && audio.audioService != null)
        {
            other = audio.audioService.getPlaylist();
            // If the service has no playlist or an empty one, it takes this screen's playlist.
            if (other == null || other.size() == 0)
            {
                audio.audioService.setPlaylist(audio.playlist);
                audio.audioService.applyPlaylist();
                audio.audioService.setPlayOrder(audio.getPlaylistMode());
            } else
            if (audio.playlist.isSameAs(other))
            {
                // When the two lists are isSameAs, the screen adopts the service's instance so
                // screen, adapter and service share one object. A different non-empty list is left
                // untouched.
                audio.playlist = other;
                audio.audioService.applyPlaylist();
                audio.audioService.setPlayOrder(audio.getPlaylistMode());
                Audio87841.access$4600();
                playlistadapter = (PlaylistAdapter)audio.getListAdapter();
                if (playlistadapter != null)
                {
                    playlistadapter.setPlaylist(other);
                }
            }
            Audio87841.access$4600();
            if (audio.startupPending)
            {
                Audio87841.playFirstTrack(audio);
                Audio87841.clearPendingStart(audio);
            }
        }
        Audio87841.updateModeIndicators(audio);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name)
    {
        // Only the flag is cleared. audioService keeps its last reference.
        audio.bound = false;
    }

    AltAudioServiceConnection(Audio87841 audio1)
    {
        audio = audio1;
    }

    final Audio87841 audio;
}
