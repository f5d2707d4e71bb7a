/*
 * Runs in the background to bring the cache service's per-URL status in line with the playlist and
 * the player. With the audio service bound, it walks each playlist entry: it clears stale
 * completion flags, starts queued downloads, resets stale PLAYING or STREAMING marks and records
 * the current item's live state. Without that service it checks only completion flags. It returns
 * whether anything changed, and onPostExecute then refreshes the list adapter on the UI thread.
 * The audio field has to be set before execute is called.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheSyncTask87849 extends AsyncTask {

    /**
     * The calling activity.
     */
    Audio87849 audio;

    /**
     * Updates the status of cached items in the playlist.
     */
    @Override
    protected final Object doInBackground(Object[] params) {

        boolean updated = false;

        // Returning false here means onPostExecute leaves the list untouched.
        if (audio.playlist == null || audio.audioCacheService == null) {
            // The playlist and the cache may not yet have been initialized.
            return new Boolean(updated);
        }

        boolean keepCachedTracks = PlaybackSettings.isKeepCachedTracks();

        boolean autoDownload = PlaybackSettings.isAutoDownloadEnabled();

        boolean isCurrent = false;

        AudioItem currentItem = null;

        AudioItem item = null;

        boolean isSelected = false;

        int size = 0;

        String url = null;

        CacheItem cacheItem = null;

        CacheState status = null;

        if (audio.audioService != null) {

            // isSelected tells whether this activity's playlist is the one the service plays.
            // Every later use of isCurrent also requires isSelected, so the empty placeholder item
            // below never decides anything.
            isSelected = audio.playlist.isSameAs(audio.audioService.getPlaylist());

            if (isSelected) {

                currentItem = audio.audioService.getCurrentItem();
            } else {

                currentItem = AudioItem.empty();
            }

            size = audio.playlist.size();

            // isCancelled is checked on each step, so cancel() stops the scan between items.
            for (int i = 0; i < size && !isCancelled(); i++) {

                item = audio.playlist.getItem(i);

                if (item == null) {
                    // skip missing entries
                    continue;
                }

                url = item.getLocation();

                isCurrent = item.isSameAs(currentItem);

                if (audio.audioCacheService.contains(url)) {

                    cacheItem = audio.audioCacheService.getItem(url);

                    // A complete entry is demoted unless tracks are kept and its file still
                    // exists. With keepCachedTracks true and the file present, the flag stays set.
                    // With the file missing, or with keepCachedTracks false, it is cleared.
                    if (cacheItem.isComplete() && (!keepCachedTracks || !audio.cachedFileExists(url))) {
                        // Reset the completion flag where it no longer holds
                        audio.audioCacheService.setComplete(url, false);
                        updated = true;
                    }

                    status = cacheItem.getStatus();

                    // Only QUEUED entries start a download, and only with auto download on.
                    // Entries that are local or not downloadable stay queued.
                    if (autoDownload && status == CacheState.QUEUED) {

                        if (item.isDownloadable()
                                && !item.getSource().isLocal()) {
                            // Queued items are downloaded into the cache
                            audio.audioCacheService.download(item.getLocation(), false, false);
                        }

                    } else if ((status == CacheState.PLAYING || status == CacheState.STREAMING)
                            && (!isSelected || !isCurrent)) {

                        // An item marked as actively playing or streaming that is
                        // not the current selection is reset to stopped

                        audio.audioCacheService.setStatus(url, CacheState.STOPPED);
                        updated = true;
                    }
                }

                // The current item's status is set even when its URL is not in the cache. If it is
                // neither playing nor paused, its status is left as it is.
                if (isSelected && isCurrent) {

                    if (audio.audioService.isPlaying()) {

                        if (audio.audioService.isStreaming()) {
                            audio.audioCacheService.setStatus(url, CacheState.STREAMING);
                        } else {
                            audio.audioCacheService.setStatus(url, CacheState.PLAYING);
                        }

                        updated = true;
                    } else if (audio.audioService.isPaused()) {
                        audio.audioCacheService.setStatus(url, CacheState.PAUSED);
                        updated = true;
                    }
                }
            }

        } else {
            // Without the audio service only the completion flags are checked.

            size = audio.playlist.size();

            for (int i = 0; i < size && !isCancelled(); i++) {

                item = audio.playlist.getItem(i);

                if (item == null) {
                    continue;
                }

                url = item.getLocation();

                // Applies the same completion check as the service branch, so with
                // keepCachedTracks false every complete entry is demoted.
                if (audio.audioCacheService.contains(url)
                        && audio.audioCacheService.getItem(url).isComplete()
                        && (!keepCachedTracks || !audio.cachedFileExists(url))) {
                    audio.audioCacheService.setComplete(url, false);
                    updated = true;
                }
            }
        }

        return new Boolean(updated);
    }

    @Override
    protected final void onCancelled() {
    }

    /**
     * Refreshes the status of items in the list if they have been changed.
     */
    @Override
    protected final void onPostExecute(Object result) {

        // The cast and unboxing are sound because doInBackground returns a Boolean on every path.
        Boolean updated = (Boolean) result;

        // The adapter is refreshed only when some status changed and the task was not cancelled.
        if (!isCancelled() && updated) {

            BaseAdapter listAdapter = (BaseAdapter) audio.getListAdapter();

            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }
    }
}
