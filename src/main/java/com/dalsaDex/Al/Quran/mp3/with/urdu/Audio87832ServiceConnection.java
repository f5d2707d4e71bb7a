/*
 * Connects the activity to the playback service and reconciles their playlists. It stores the
 * service, refreshes the UI and starts time blinking if paused. It then either hands the
 * activity's playlist to an empty service or adopts the service's playlist when the two match. A
 * pending start then plays the first track.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio87832ServiceConnection
    implements ServiceConnection
{

    Audio87832ServiceConnection(Audio87832 activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder)
    {
        activity.audioService = (AudioService)((ServiceBinder)binder).getService();
        activity.serviceConnected = true;
        activity.refreshPlaybackUi();
        Audio87832.access$3900();
        if(activity.audioService.getState() == PlayerState.Paused)
            Audio87832.startTimeBlinking(activity);
        if(activity.playlist != null && activity.audioService != null)
        {
            // When the service already holds a different non-empty playlist, neither branch below
            // runs, and the service keeps its own playlist.
            Playlist servicePlaylist = activity.audioService.getPlaylist();
            // An empty service gets this playlist; a matching one is taken over from the service.
            if(servicePlaylist == null || servicePlaylist.size() == 0)
            {
                activity.audioService.setPlaylist(activity.playlist);
                activity.audioService.applyPlaylist();
                AudioService service = activity.audioService;
                // In both branches the service's play order follows the activity's current shuffle
                // setting.
                service.setPlayOrder(activity.getShuffleMode());
            } else
            if(activity.playlist.isSameAs(servicePlaylist))
            {
                // Taking the service's instance makes the activity, the adapter and the service
                // share one Playlist object.
                activity.playlist = servicePlaylist;
                activity.audioService.applyPlaylist();
                AudioService service = activity.audioService;
                service.setPlayOrder(activity.getShuffleMode());
                Audio87832.access$4600();
                PlaylistAdapter adapter = (PlaylistAdapter)activity.getListAdapter();
                if(adapter != null)
                    adapter.setPlaylist(servicePlaylist);
            }
            Audio87832.access$4600();
            // The pending start is acted on only inside this block, so it waits when the activity
            // has no playlist.
            if(activity.syncPending)
            {
                Audio87832.playFirstTrack(activity);
                Audio87832.clearPendingStart(activity);
            }
        }
        Audio87832.updateModeIndicators(activity);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name)
    {
        // Only the flag is cleared; the audioService reference is kept.
        activity.serviceConnected = false;
    }

    final Audio87832 activity;
}
