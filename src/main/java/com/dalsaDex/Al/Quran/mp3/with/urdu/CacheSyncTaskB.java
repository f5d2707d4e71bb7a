/*
 * Reconciles cache entries with the playlist of an Audio87851 screen off the main thread. For
 * every playlist item the cache holds, a kept entry may lose its completion flag, a queued remote
 * item is downloaded when auto-download is on, and an entry still marked playing or streaming is
 * stopped unless it is the service's current item. The current item then receives the service's
 * live state, and onPostExecute refreshes the list adapter when the pass returns true.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheSyncTaskB extends AsyncTask {
    /**
     * Must be set before execute; the empty constructor leaves it null, and every method reads
     * through it.
     */
    Audio87851 audioPlayer;

    CacheSyncTaskB() {
    }

    @Override
    protected final void onCancelled() {
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Boolean bool = (Boolean) obj;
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
        // playingCurrentPlaylist collects whether any entry changed and becomes the result;
        // playingCurrentPlaylist2 below holds whether the service plays this playlist.
        boolean playingCurrentPlaylist;
        boolean keepCachedTracks = PlaybackSettings.isKeepCachedTracks();
        boolean autoDownload = PlaybackSettings.isAutoDownloadEnabled();
        int count;
        int i;
        String threadItemId;
        if (audioPlayer.audioService != null) {
            AudioItem threadItem;
            // When the service plays another playlist, threadItem is an empty item and
            // playingCurrentPlaylist2 is false, so no item counts as current.
            boolean playingCurrentPlaylist2 = audioPlayer.playlist.isSameAs(audioPlayer.audioService.getPlaylist());
            if (playingCurrentPlaylist2) {
                threadItem = audioPlayer.audioService.getCurrentItem();
            } else {
                threadItem = AudioItem.empty();
            }
            playingCurrentPlaylist = false;
            count = audioPlayer.playlist.size();
            for (i = 0; i < count && !isCancelled(); i++) {
                AudioItem threadItem2 = audioPlayer.playlist.getItem(i);
                if (threadItem2 != null) {
                    threadItemId = threadItem2.getLocation();
                    boolean logOutItem = threadItem2.isSameAs(threadItem);
                    if (audioPlayer.audioCacheService.contains(threadItemId)) {
                        CacheItem threadCacheItem = audioPlayer.audioCacheService.getItem(threadItemId);
                        // A kept entry loses its completion flag unless keep-cached is on and
                        // isItemInUse reports its location; with keep-cached off, every kept entry
                        // in the playlist is cleared.
                        if (threadCacheItem.isKept() && !(keepCachedTracks && audioPlayer.isItemInUse(threadItemId))) {
                            audioPlayer.audioCacheService.setComplete(threadItemId, false);
                            playingCurrentPlaylist = true;
                        }
                        CacheState threadCacheState = threadCacheItem.getState();
                        if (autoDownload && threadCacheState == CacheState.QUEUED) {
                            if (threadItem2.isDownloadable() && !threadItem2.getSource().isLocal()) {
                                audioPlayer.audioCacheService.download(threadItem2.getLocation(), false, false);
                            }
                        } else if ((threadCacheState == CacheState.PLAYING || threadCacheState == CacheState.STREAMING) && (!playingCurrentPlaylist2 || !logOutItem)) {
                            audioPlayer.audioCacheService.setStatus(threadItemId, CacheState.STOPPED);
                            playingCurrentPlaylist = true;
                        }
                    }
                    // Status copying reaches only the current item of the playlist the service
                    // plays, cached or not; when the service is neither playing nor paused it sets
                    // nothing.
                    if (!playingCurrentPlaylist2 || !logOutItem) {
                        continue;
                    } else if (audioPlayer.audioService.isPlaying()) {
                        if (audioPlayer.audioService.isStreaming()) {
                            audioPlayer.audioCacheService.setStatus(threadItemId, CacheState.STREAMING);
                            playingCurrentPlaylist = true;
                        } else {
                            audioPlayer.audioCacheService.setStatus(threadItemId, CacheState.PLAYING);
                            playingCurrentPlaylist = true;
                        }
                    } else if (audioPlayer.audioService.isPaused()) {
                        audioPlayer.audioCacheService.setStatus(threadItemId, CacheState.PAUSED);
                        playingCurrentPlaylist = true;
                    }
                }
            }
        } else {
            // No playback service means no current item, so only kept entries are checked.
            playingCurrentPlaylist = false;
            count = audioPlayer.playlist.size();
            for (i = 0; i < count && !isCancelled(); i++) {
                AudioItem threadItem3 = audioPlayer.playlist.getItem(i);
                if (threadItem3 != null) {
                    threadItemId = threadItem3.getLocation();
                    if (audioPlayer.audioCacheService.contains(threadItemId)) {
                        if (audioPlayer.audioCacheService.getItem(threadItemId).isKept() && !(keepCachedTracks && audioPlayer.isItemInUse(threadItemId))) {
                            audioPlayer.audioCacheService.setComplete(threadItemId, false);
                            playingCurrentPlaylist = true;
                        }
                    }
                }
            }
        }
        return Boolean.valueOf(playingCurrentPlaylist);
    }
}
