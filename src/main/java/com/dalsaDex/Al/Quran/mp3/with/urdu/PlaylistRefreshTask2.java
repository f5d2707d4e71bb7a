/*
 * Does the same cache reconciliation for an Audio87855 screen. Each playlist item's cache entry is
 * checked against storage and against the audio service's playback state, and the list adapter is
 * refreshed when anything changed. Without an audio service, only stale completion flags are
 * cleared. With one, queued files are downloaded while connected, playing or streaming marks on
 * other items are stopped and the current item is re-marked. Cancelling ends the scan between
 * items and suppresses the refresh.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class PlaylistRefreshTask2 extends AsyncTask
{
    /**
     * Must be assigned before execute, since nothing here sets it and the worker thread reads it
     * immediately.
     */
    Audio87855 player;

    PlaylistRefreshTask2()
    {
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        boolean changed;
        // Missing a playlist or cache service yields false with no work done.
        if(player.playlist != null && player.cacheService != null)
        {
            boolean storageReady = ConnectivityUtil.isStorageAvailable();
            boolean connected = ConnectivityUtil.isAvailable();
            if(player.audioService != null)
            {
                // Only when the service is playing this same playlist is its current item used;
                // otherwise comparisons run against AudioItem.empty().
                boolean samePlaylist = player.playlist.isSameAs(player.audioService.getPlaylist());
                AudioItem currentItem;
                if(samePlaylist)
                    currentItem = player.audioService.getCurrentItem();
                else
                    currentItem = AudioItem.empty();
                int count = player.playlist.size();
                changed = false;
                // The cancel check runs before each item, so cancelling stops between items.
                for(int index = 0; index < count && !isCancelled(); index++)
                {
                    AudioItem item = player.playlist.getItem(index);
                    if(item == null)
                        continue;
                    String url = item.getLocation();
                    boolean isCurrent = item.isSameAs(currentItem);
                    if(player.cacheService.contains(url))
                    {
                        CacheItem cacheItem = player.cacheService.getItem(url);
                        // a cached entry whose file can no longer be found is marked incomplete
                        if(cacheItem.isComplete() && (!storageReady || !Audio87855.isCached(player, url)))
                        {
                            player.cacheService.setComplete(url, false);
                            changed = true;
                        }
                        CacheState state = cacheItem.getState();
                        // Queued entries start downloading only when connected, downloadable and
                        // not yet on disk. Changed stays untouched, so no refresh follows from
                        // this alone.
                        if(connected && state == CacheState.QUEUED)
                        {
                            if(item.isDownloadable() && !item.getFile().exists())
                                player.cacheService.download(item.getLocation(), false, false);
                        } else
                        if(state == CacheState.PLAYING || state == CacheState.STREAMING)
                            if(!samePlaylist || !isCurrent)
                            {
                                // Playing or streaming marks left on items other than the current
                                // one of the shared playlist are turned into STOPPED.
                                player.cacheService.setStatus(url, CacheState.STOPPED);
                                changed = true;
                            }
                    }
                    // Re-marking the current item always sets changed, so the list refreshes on
                    // every pass while something plays or is paused.
                    if(samePlaylist && isCurrent)
                    {
                        if(player.audioService.isPlaying())
                        {
                            if(player.audioService.isStreaming())
                            {
                                player.cacheService.setStatus(url, CacheState.STREAMING);
                                changed = true;
                            } else
                            {
                                player.cacheService.setStatus(url, CacheState.PLAYING);
                                changed = true;
                            }
                        } else
                        if(player.audioService.isPaused())
                        {
                            player.cacheService.setStatus(url, CacheState.PAUSED);
                            changed = true;
                        }
                    }
                }
            } else
            {
                // With no audio service, only completion flags are reconciled and playback marks
                // stay as they are.
                int count = player.playlist.size();
                changed = false;
                for(int index = 0; index < count && !isCancelled(); index++)
                {
                    AudioItem item = player.playlist.getItem(index);
                    if(item != null)
                    {
                        String url = item.getLocation();
                        if(player.cacheService.contains(url))
                        {
                            CacheItem cacheItem = player.cacheService.getItem(url);
                            if(cacheItem.isComplete() && (!storageReady || !Audio87855.isCached(player, url)))
                            {
                                player.cacheService.setComplete(url, false);
                                changed = true;
                            }
                        }
                    }
                }
            }
        } else
        {
            changed = false;
        }
        // Returned boxed because the untyped AsyncTask works with Object.
        return new Boolean(changed);
    }

    @Override
    protected final void onCancelled()
    {
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        Boolean changed = (Boolean)result;
        // Nothing refreshes after a cancel; the cast requires a BaseAdapter.
        if(!isCancelled() && changed.booleanValue())
        {
            android.widget.ListAdapter listadapter = player.getListAdapter();
            if(listadapter != null)
                ((BaseAdapter)listadapter).notifyDataSetChanged();
        }
    }
}
