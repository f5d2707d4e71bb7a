/*
 * Reconciles cache-service entries with the playlist of an Audio87850 screen in the background.
 * For each item the cache holds, it resets kept entries, starts queued remote downloads when
 * auto-download is on, and stops entries left playing or streaming that are not the service's
 * current item. The current item then gets the service's playing, streaming or paused state. A
 * true result means something changed, and onPostExecute then refreshes the list.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheSyncTaskA extends AsyncTask {
    /**
     * The screen supplies the playlist, both services and the list adapter; the constructor leaves
     * it null, so it must be assigned before execute.
     */
    Audio87850 audioPlayer;

    CacheSyncTaskA() {
    }

    @Override
    protected final void onCancelled() {
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Boolean bool = (Boolean) obj;
        // The list is refreshed only when the pass reported a change and the task was not
        // cancelled in the meantime.
        if (!isCancelled() && bool.booleanValue()) {
            BaseAdapter listAdapter = (BaseAdapter) audioPlayer.getListAdapter();
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        if (audioPlayer.playlist == null || audioPlayer.audioCacheService == null) {
            if (!(audioPlayer.playlist == null || audioPlayer.audioCacheService == null)) {
                Boolean.valueOf(false);
            }
            return Boolean.valueOf(false);
        }
        boolean threadLogOut;
        boolean keepCachedTracks = PlaybackSettings.isKeepCachedTracks();
        boolean autoDownload = PlaybackSettings.isAutoDownloadEnabled();
        int count;
        int i;
        String threadItemId;
        if (audioPlayer.audioService != null) {
            AudioItem playingItem;
            // The service is asked for its current item only when it plays this same playlist;
            // otherwise logOutPlaylist is false and no item is treated as current.
            boolean logOutPlaylist = audioPlayer.playlist.isSameAs(audioPlayer.audioService.getPlaylist());
            if (logOutPlaylist) {
                playingItem = audioPlayer.audioService.getCurrentItem();
            } else {
                playingItem = AudioItem.empty();
            }
            threadLogOut = false;
            count = audioPlayer.playlist.size();
            // isCancelled is checked on every step so a cancelled task stops early; null items are
            // skipped.
            for (i = 0; i < count && !isCancelled(); i++) {
                AudioItem threadItem = audioPlayer.playlist.getItem(i);
                if (threadItem != null) {
                    threadItemId = threadItem.getLocation();
                    boolean logOutItem = threadItem.isSameAs(playingItem);
                    if (audioPlayer.audioCacheService.contains(threadItemId)) {
                        CacheItem threadCacheItem = audioPlayer.audioCacheService.getItem(threadItemId);
                        // The kept flag is cleared unless keep-cached is on and the item's file is
                        // still in the cache.
                        if (threadCacheItem.isKept() && !(keepCachedTracks && audioPlayer.isFileCached(threadItemId))) {
                            audioPlayer.audioCacheService.setComplete(threadItemId, false);
                            threadLogOut = true;
                        }
                        CacheState threadCacheState = threadCacheItem.getState();
                        if (autoDownload && threadCacheState == CacheState.QUEUED) {
                            if (threadItem.isDownloadable() && !threadItem.getSource().isLocal()) {
                                audioPlayer.audioCacheService.download(threadItem.getLocation(), false, false);
                            }
                        } else if ((threadCacheState == CacheState.PLAYING || threadCacheState == CacheState.STREAMING) && (!logOutPlaylist || !logOutItem)) {
                            audioPlayer.audioCacheService.setStatus(threadItemId, CacheState.STOPPED);
                            threadLogOut = true;
                        }
                    }
                    // Only the current item of the same playlist gets past this point, and its
                    // status is set whether or not the cache held it before. A service that is
                    // neither playing nor paused leaves it unchanged.
                    if (!logOutPlaylist || !logOutItem) {
                        continue;
                    } else if (audioPlayer.audioService.isPlaying()) {
                        if (audioPlayer.audioService.isStreaming()) {
                            audioPlayer.audioCacheService.setStatus(threadItemId, CacheState.STREAMING);
                            threadLogOut = true;
                        } else {
                            audioPlayer.audioCacheService.setStatus(threadItemId, CacheState.PLAYING);
                            threadLogOut = true;
                        }
                    } else if (audioPlayer.audioService.isPaused()) {
                        audioPlayer.audioCacheService.setStatus(threadItemId, CacheState.PAUSED);
                        threadLogOut = true;
                    }
                }
            }
        } else {
            // Without a playback service there is no current item, so only the kept-entry check
            // runs.
            threadLogOut = false;
            count = audioPlayer.playlist.size();
            for (i = 0; i < count && !isCancelled(); i++) {
                AudioItem threadItem2 = audioPlayer.playlist.getItem(i);
                if (threadItem2 != null) {
                    threadItemId = threadItem2.getLocation();
                    if (audioPlayer.audioCacheService.contains(threadItemId)) {
                        if (audioPlayer.audioCacheService.getItem(threadItemId).isKept() && !(keepCachedTracks && audioPlayer.isFileCached(threadItemId))) {
                            audioPlayer.audioCacheService.setComplete(threadItemId, false);
                            threadLogOut = true;
                        }
                    }
                }
            }
        }
        return Boolean.valueOf(threadLogOut);
    }
}
