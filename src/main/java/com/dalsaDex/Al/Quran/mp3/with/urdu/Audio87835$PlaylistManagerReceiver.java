/*
 * Keeps the audio activity's playlist in step with broadcasts from the playlist manager service. A
 * loaded or expanded playlist is taken from the manager's static getter, given the current shuffle
 * and repeat preferences, pushed to the bound AudioService and shown in the list. A failed load
 * falls back to expanding from resources, and an expansion error only stops the refresh spinner.
 * All state lives in the activity, which registers this receiver in onStart and unregisters it in
 * onStop.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio87835$PlaylistManagerReceiver extends BroadcastReceiver
{
        final Audio87835 activity;

        public Audio87835$PlaylistManagerReceiver(Audio87835 activity)
        {
                this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
                String action = intent.getAction();

                if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87835.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action))
                {
                        // Update the adapter with the newly-reloaded playlist.

                        boolean isPlaylist = (activity.audioService != null) && ((activity.audioService.getPlaylist() == null) || (activity.audioService.getPlaylist().isSameAs(activity.playlist)));

                        // The isPlaylist flag above must be computed before activity.playlist is
                        // replaced below. It is true when the service has no playlist or holds the
                        // activity's old one, so the service follows the reload only then.
                        RepeatMode repeatMode = activity.getRepeatMode();
                        PlayOrder playOrder = activity.getShuffleMode();
                        // The manager hands over the playlist through a static getter; null means
                        // nothing to apply, and the activity keeps its current playlist and list.
                        Playlist playlist = Audio87835_PlaylistManager.getPlaylist();

                        if (playlist != null)
                        {
                                activity.playlist = playlist;
                                // The saved preferences win over whatever modes were stored with
                                // the loaded playlist.
                                activity.playlist.setRepeatMode(repeatMode);
                                activity.playlist.setPlayOrder(playOrder);

                                activity.syncServicePlaylist(activity.playlist);

                                activity.refreshList(activity.getListView());

                                activity.updateShuffleIndicator(activity.getShuffleMode());
                                activity.updateRepeatIndicator(activity.getRepeatMode());

                                // Saves the freshly loaded playlist back through the manager.
                                activity.savePlaylist();

                                if (isPlaylist)
                                {
                                        activity.audioService.setPlaylist(activity.playlist);
                                        activity.audioService.applyPlaylist();
                                }

                                activity.updateSeekBar();

                                // A paused player gets its blinking time indicator back, which
                                // updateSeekBar does not start.
                                if ((activity.audioService != null) && (activity.isPlayingCurrentPlaylist())
                                                && (activity.audioService.getState() == PlayerState.Paused))
                                {
                                        if (activity.progressIndicator != null)
                                        {
                                                activity.progressIndicator.startBlinking();
                                        }
                                }
                        }
                }
                else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87835.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action))
                {
                        // No saved playlist could be loaded, so it is rebuilt from the activity's
                        // resource arrays; that result returns as PLAYLIST_EXPANDED.
                        activity.expandPlaylist();
                }
                else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87835.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action))
                {
                        // Reload the playlist.

                        boolean isPlaylist = (activity.audioService != null) && ((activity.audioService.getPlaylist() == null) || (activity.audioService.getPlaylist().isSameAs(activity.playlist)));

                        // Same sequence as a load, except that nothing is saved here and the seek
                        // bar is not refreshed; expandPlaylist already asks the manager to save
                        // after expanding.
                        RepeatMode repeatMode = activity.getRepeatMode();
                        PlayOrder playOrder = activity.getShuffleMode();
                        Playlist playlist = Audio87835_PlaylistManager.getPlaylist();

                        if (playlist != null)
                        {
                                activity.playlist = playlist;
                                activity.playlist.setRepeatMode(repeatMode);
                                activity.playlist.setPlayOrder(playOrder);

                                activity.syncServicePlaylist(activity.playlist);

                                activity.refreshList(activity.getListView());

                                activity.updateShuffleIndicator(activity.getShuffleMode());
                                activity.updateRepeatIndicator(activity.getRepeatMode());

                                if (isPlaylist)
                                {
                                        activity.audioService.setPlaylist(activity.playlist);
                                        activity.audioService.applyPlaylist();
                                }
                        }

                        // The spinner is hidden even when the manager returned no playlist.
                        activity.hideRefreshProgress();
                }
                else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.Audio87835.PlaylistManager.broadcast.ERROR".equals(action))
                {
                        String value = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.PlaylistManager.extra.STATUS");

                        if (value != null)
                        {
                                // The status extra must name a PlaylistStatus constant or valueOf
                                // throws; only ERROR_EXPANDING has an effect.
                                PlaylistStatus status = PlaylistStatus.valueOf(value);

                                switch (status)
                                {
                                case ERROR_EXPANDING:
                                {
                                        activity.hideRefreshProgress();
                                        break;
                                }

                                default:
                                        break;
                                }
                        }
                }
        }
}
