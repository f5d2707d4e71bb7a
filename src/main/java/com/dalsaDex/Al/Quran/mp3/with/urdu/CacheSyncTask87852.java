/*
 * Runs over an Audio87852 screen's playlist in the background and brings each track's cache entry
 * in line with the playback service, then refreshes the list. doInBackground returns a Boolean
 * telling whether any entry was written. onPostExecute calls notifyDataSetChanged on the screen's
 * list adapter only when that Boolean is true and the task was not cancelled. With the playback
 * service bound, the task also handles queued downloads and playing states; without it, only the
 * kept flag is checked.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.widget.BaseAdapter;

final class CacheSyncTask87852 extends PlaylistLoadTask {
    final Audio87852 audioPlayer;

    CacheSyncTask87852(Audio87852 audioPlayer) {
        this.audioPlayer = audioPlayer;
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
        // With no playlist or no cache service the run ends at once and reports no change, so the
        // list is not refreshed.
        if (audioPlayer.playlist == null || audioPlayer.cacheService == null) {
            return Boolean.valueOf(false);
        }
        boolean changed;
        boolean keepCachedTracks = PlaybackSettings.isKeepCachedTracks();
        boolean autoDownload = PlaybackSettings.isAutoDownloadEnabled();
        int count;
        int i;
        String threadItemId;
        if (audioPlayer.audioService != null) {
            AudioItem threadItem;
            // sameList is true when the service plays this same playlist; only then is threadItem
            // the service's current item.
            boolean sameList = audioPlayer.playlist.isSameAs(audioPlayer.audioService.getPlaylist());
            if (sameList) {
                threadItem = audioPlayer.audioService.getCurrentItem();
            } else {
                threadItem = AudioItem.empty();
            }
            changed = false;
            count = audioPlayer.playlist.size();
            // isCancelled is checked on every step, so a cancel stops the walk early, and
            // onPostExecute then ignores the result.
            for (i = 0; i < count && !isCancelled(); i++) {
                AudioItem threadItem2 = audioPlayer.playlist.getItem(i);
                if (threadItem2 != null) {
                    threadItemId = threadItem2.getLocation();
                    boolean logOutItem = threadItem2.isSameAs(threadItem);
                    if (audioPlayer.cacheService.contains(threadItemId)) {
                        CacheItem threadCacheItem = audioPlayer.cacheService.getItem(threadItemId);
                        // A kept entry is un-kept unless the setting keeps cached tracks and
                        // isCached also confirms the file. For example, with the setting on and
                        // isCached true the entry stays kept; with the setting off it is reset
                        // whatever isCached says.
                        if (threadCacheItem.isKept() && !(keepCachedTracks && audioPlayer.isCached(threadItemId))) {
                            audioPlayer.cacheService.setComplete(threadItemId, false);
                            changed = true;
                        }
                        CacheState threadCacheState = threadCacheItem.getState();
                        // Auto download acts only on QUEUED entries of tracks that are
                        // downloadable and not bundled, and it leaves changed as it was.
                        if (autoDownload && threadCacheState == CacheState.QUEUED) {
                            if (threadItem2.isDownloadable() && !threadItem2.getSource().isLocal()) {
                                audioPlayer.cacheService.download(threadItem2.getLocation(), false, false);
                            }
                        } else if ((threadCacheState == CacheState.PLAYING || threadCacheState == CacheState.STREAMING) && (!sameList || !logOutItem)) {
                            // A PLAYING or STREAMING entry that is not the current track of this
                            // list is set to STOPPED.
                            audioPlayer.cacheService.setStatus(threadItemId, CacheState.STOPPED);
                            changed = true;
                        }
                    }
                    // Every track except the current one of the service's own playlist stops here.
                    if (!sameList || !logOutItem) {
                        continue;
                    } else if (audioPlayer.audioService.isPlaying()) {
                        if (audioPlayer.audioService.isStreaming()) {
                            audioPlayer.cacheService.setStatus(threadItemId, CacheState.STREAMING);
                            changed = true;
                        } else {
                            audioPlayer.cacheService.setStatus(threadItemId, CacheState.PLAYING);
                            changed = true;
                        }
                    } else if (audioPlayer.audioService.isPaused()) {
                        audioPlayer.cacheService.setStatus(threadItemId, CacheState.PAUSED);
                        changed = true;
                    }
                }
            }
        } else {
            // Without the playback service nothing is downloaded and no state is set; only kept
            // entries are checked, with the same rule as above.
            changed = false;
            count = audioPlayer.playlist.size();
            for (i = 0; i < count && !isCancelled(); i++) {
                AudioItem threadItem3 = audioPlayer.playlist.getItem(i);
                if (threadItem3 != null) {
                    threadItemId = threadItem3.getLocation();
                    if (audioPlayer.cacheService.contains(threadItemId)) {
                        if (audioPlayer.cacheService.getItem(threadItemId).isKept() && !(keepCachedTracks && audioPlayer.isCached(threadItemId))) {
                            audioPlayer.cacheService.setComplete(threadItemId, false);
                            changed = true;
                        }
                    }
                }
            }
        }
        return Boolean.valueOf(changed);
    }
}
