/*
 * Reconciles the cache service's per-track records with the files on disk and with the playback
 * service, off the UI thread, for the playlist of Audio87834. doInBackground walks the playlist
 * once. It clears complete flags whose file is gone, restarts queued downloads when online, sets
 * stale PLAYING or STREAMING rows to STOPPED and gives the service's current track its live state.
 * The Boolean it returns tells onPostExecute whether to redraw the list. The player field must be
 * set before execute().
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

/**
 * Background task that syncs cache status values with current playback state.
 */
final class Audio87834BackgroundTask extends AsyncTask {
    Audio87834 player;

    @Override
    protected Object doInBackground(Object[] args) {
        // Until both the playlist and the cache service exist there is nothing to reconcile, and
        // false makes onPostExecute skip the redraw.
        if (player.playlist == null || player.audioCacheService == null) {
            return new Boolean(false);
        }

        final boolean canDownload = ConnectivityUtil.isAvailable();
        boolean update = false;

        if (player.audioService == null) {
            // Without a playback service only the completed flag is checked.
            final int size = player.playlist.size();
            // The cancel check on each step lets a cancelled task stop early, and AsyncTask then
            // calls onCancelled instead of onPostExecute.
            for (int i = 0; i < size && ! isCancelled(); i++) {
                final AudioItem playlistItem = player.playlist.getItem(i);
                if (playlistItem == null) continue;

                final String key = playlistItem.getLocation();
                if (player.audioCacheService.contains(key)) {
                    final CacheItem cacheItem = player.audioCacheService.getItem(key);
                    // A complete flag survives only while its cached file is on disk.
                    if (cacheItem.isComplete() && ! player.isCached(key)) {
                        player.audioCacheService.setComplete(key, false);
                        update = true;
                    }
                }
            }

            return new Boolean(update);
        }

        // When the service holds another playlist, a placeholder item stands in for its current
        // track; each later use of isCurrent is paired with isPlaylist.
        final boolean isPlaylist = player.playlist.isSameAs(player.audioService.getPlaylist());
        final AudioItem audioItem = isPlaylist ? player.audioService.getCurrentItem() : AudioItem.empty();
        final int size = player.playlist.size();

        for (int i = 0; i < size && ! isCancelled(); i++) {
            final AudioItem playlistItem = player.playlist.getItem(i);
            if (playlistItem == null) continue;

            final String key = playlistItem.getLocation();
            final boolean isCurrent = playlistItem.isSameAs(audioItem);

            if (player.audioCacheService.contains(key)) {
                final CacheItem cacheItem = player.audioCacheService.getItem(key);
                if (cacheItem.isComplete() && ! player.isCached(key)) {
                    player.audioCacheService.setComplete(key, false);
                    update = true;
                }

                final CacheState status = cacheItem.getState();

                // Queued downloads resume only when connectivity is available and only for remote,
                // downloadable items.
                if (canDownload && status == CacheState.QUEUED) {
                    if (playlistItem.isDownloadable() && ! playlistItem.getSource().isLocal()) {
                        player.audioCacheService.download(playlistItem.getLocation(), false, false);
                    }
                }
                else if (status == CacheState.PLAYING || status == CacheState.STREAMING) {
                    // Example: after a skip, the previous track is still marked PLAYING but is no
                    // longer current, so it drops to STOPPED.
                    if (! (isPlaylist && isCurrent)) {
                        player.audioCacheService.setStatus(key, CacheState.STOPPED);
                        update = true;
                    }
                }
            }

            // The current track's state is taken from the service last, so it overrides the cached
            // value; a track that is neither playing nor paused keeps its stored state.
            if (isPlaylist && isCurrent) {
                if (player.audioService.isPlaying()) {
                    if (player.audioService.isStreaming()) {
                        player.audioCacheService.setStatus(key, CacheState.STREAMING);
                        update = true;
                    }
                    else {
                        player.audioCacheService.setStatus(key, CacheState.PLAYING);
                        update = true;
                    }
                }
                else if (player.audioService.isPaused()) {
                    player.audioCacheService.setStatus(key, CacheState.PAUSED);
                    update = true;
                }
            }
        }

        return new Boolean(update);
    }

    @Override
    protected void onCancelled() {
        // NOOP
    }

    @Override
    protected void onPostExecute(Object result) {
        Boolean update = (Boolean) result;
        if (! isCancelled() && update) {
            BaseAdapter adapter = (BaseAdapter) player.getListAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
