/*
 * Binds an Audio87845 screen to its AudioService and aligns their playlists. After storing the
 * service and setting serviceBound, it starts the time blink for a paused player. A service with
 * no tracks receives the screen's playlist; a service holding another copy of it makes the screen
 * take the service's instance and repoints the list adapter. Any pending auto-play then starts.
 * Disconnecting clears only the bound flag.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioServiceConnection87845 implements ServiceConnection {

    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // This cast assumes a ServiceBinder wrapping an AudioService; any other binder throws
        // ClassCastException.
        audio.audioService = (AudioService) ((ServiceBinder) binder).getService();
        audio.serviceBound = true;
        audio.onAudioServiceBound();
        Audio87845.access$3900();
        if(audio.audioService.getState() == PlayerState.Paused)
            Audio87845.startTimeBlinking(audio);
        // Without a screen playlist nothing is synced and no auto-play runs; only the mode
        // indicators are refreshed.
        if(audio.playlist != null && audio.audioService != null)
        {
            Playlist playlist = audio.audioService.getPlaylist();
            // An empty service gets our playlist; otherwise adopt the service's playlist if it differs
            if(playlist == null || playlist.size() == 0)
            {
                audio.audioService.setPlaylist(audio.playlist);
                audio.audioService.applyPlaylist();
                audio.audioService.setPlayOrder(audio.getPlaylistMode());
            } else
            if(audio.playlist.isOtherCopyOf(playlist))
            {

                // The screen switches to the service's instance so that both sides share one
                // playlist object.
                audio.playlist = playlist;
                audio.audioService.applyPlaylist();
                audio.audioService.setPlayOrder(audio.getPlaylistMode());
                Audio87845.access$4600();
                // When no adapter is attached the list is left alone; only the field changes.
                PlaylistAdapter playlistadapter = (PlaylistAdapter)audio.getListAdapter();
                if(playlistadapter != null)
                    playlistadapter.setPlaylist(playlist);
            }
            Audio87845.access$4600();
            // pendingAutoPlay is acted on only here, after the service's playlist and play order
            // are settled.
            if(audio.pendingAutoPlay)
            {
                Audio87845.playFirstTrack(audio);
                Audio87845.clearPendingStart(audio);
            }
        }
        Audio87845.updateModeIndicators(audio);
    }

    public final void onServiceDisconnected(ComponentName name) {
        audio.serviceBound = false;
    }

    AudioServiceConnection87845(Audio87845 audio) {
        this.audio = audio;
    }

    final Audio87845 audio;
}
