/*
 * Brings the cache service's per-item status in line with the playback service on a background
 * thread and returns whether anything changed. Each cached playlist item loses a complete flag
 * that Audio87833.isCachedFile rejects. Queued remote items are downloaded when online, and
 * playing or streaming marks are reset to STOPPED unless the item is the service's current one.
 * The current item then gets its live state. onPostExecute notifies the list adapter only for a
 * true, uncancelled result.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

/**
 * Background task that syncs cache status values with current playback state.
 */
final class RefreshTask extends AsyncTask {
    /**
     * Must be assigned before execute, since there is no constructor and doInBackground
     * dereferences it first thing.
     */
    Audio87833 player;

    @Override
    protected Object doInBackground(Object[] args) {
        // Missing playlist or cache service yields false, so no adapter refresh follows.
        if (player.playlist == null || player.cacheService == null) {
            return new Boolean(false);
        }

        // Connectivity is read once, before the loop, and applies to every item in this run.
        final boolean canDownload = ConnectivityUtil.isAvailable();
        boolean update = false;

        if (player.audioService == null) {
            // Without a playback service only the completed flag is checked.
            final int size = player.playlist.size();
            // Checking isCancelled per item lets a cancelled refresh stop early; AsyncTask then
            // calls onCancelled, which ignores the result.
            for (int i = 0; i < size && ! isCancelled(); i++) {
                final AudioItem playlistItem = player.playlist.getItem(i);
                if (playlistItem == null) continue;

                final String key = playlistItem.getLocation();
                if (player.cacheService.contains(key)) {
                    final CacheItem cacheItem = player.cacheService.getItem(key);
                    // Completion is cleared unless isCachedFile reports the key.
                    if (cacheItem.isComplete() && ! Audio87833.isCachedFile(player, key)) {
                        player.cacheService.setComplete(key, false);
                        update = true;
                    }
                }
            }

            return new Boolean(update);
        }

        // isPlaylist holds only when the service is playing this same playlist; otherwise the
        // empty item stands in and the current-item block is skipped.
        final boolean isPlaylist = player.playlist.isSameAs(player.audioService.getPlaylist());
        final AudioItem audioItem = isPlaylist ? player.audioService.getCurrentItem() : AudioItem.empty();
        final int size = player.playlist.size();

        for (int i = 0; i < size && ! isCancelled(); i++) {
            final AudioItem playlistItem = player.playlist.getItem(i);
            if (playlistItem == null) continue;

            final String key = playlistItem.getLocation();
            final boolean isCurrent = playlistItem.isSameAs(audioItem);

            if (player.cacheService.contains(key)) {
                final CacheItem cacheItem = player.cacheService.getItem(key);
                if (cacheItem.isComplete() && ! Audio87833.isCachedFile(player, key)) {
                    player.cacheService.setComplete(key, false);
                    update = true;
                }

                final CacheState status = cacheItem.getState();

                // Download needs connectivity, a downloadable item and a source that is not local;
                // offline, a queued item matches neither branch and stays queued.
                if (canDownload && status == CacheState.QUEUED) {
                    if (playlistItem.isDownloadable() && ! playlistItem.getSource().isLocal()) {
                        player.cacheService.download(playlistItem.getLocation(), false, false);
                    }
                }
                else if (status == CacheState.PLAYING || status == CacheState.STREAMING) {
                    // Example: with the service on item 3, an item 7 still marked STREAMING is set
                    // to STOPPED, while item 3 is left for the block below.
                    if (! (isPlaylist && isCurrent)) {
                        player.cacheService.setStatus(key, CacheState.STOPPED);
                        update = true;
                    }
                }
            }

            // This runs even when contains returned false, so the current item's status is set
            // without the cache check above.
            if (isPlaylist && isCurrent) {
                // Streaming gives STREAMING, other playback gives PLAYING and paused gives PAUSED;
                // any other state leaves the status as it was.
                if (player.audioService.isPlaying()) {
                    if (player.audioService.isStreaming()) {
                        player.cacheService.setStatus(key, CacheState.STREAMING);
                        update = true;
                    }
                    else {
                        player.cacheService.setStatus(key, CacheState.PLAYING);
                        update = true;
                    }
                }
                else if (player.audioService.isPaused()) {
                    player.cacheService.setStatus(key, CacheState.PAUSED);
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
        // The Boolean is unboxed, which works because every return path in doInBackground yields
        // one; notifyDataSetChanged redraws the rows.
        if (! isCancelled() && update) {
            BaseAdapter adapter = (BaseAdapter) player.getListAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
