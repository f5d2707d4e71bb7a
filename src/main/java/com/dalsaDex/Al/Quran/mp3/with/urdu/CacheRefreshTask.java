/*
 * Background task that brings the cache entry of each item in the player's playlist into line with
 * the playback settings and the service state. doInBackground returns true if any entry was
 * altered. onPostExecute notifies the list adapter only when that result is true and the task was
 * not cancelled. With no playlist or no cache service, nothing is touched and false is returned.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheRefreshTask extends AsyncTask
{

    CacheRefreshTask(Audio87835 audio87835)
    {
        player = audio87835;
    }

    protected final Object doInBackground(Object params[])
    {
        boolean changed;
        if(player.playlist != null && player.audioCacheService != null)
        {
            boolean keepCachedTracks = PlaybackSettings.isKeepCachedTracks();
            boolean autoDownload = PlaybackSettings.isAutoDownloadEnabled();
            if(player.audioService != null)
            {
                // An item can count as current only when the player's playlist is the one the
                // service holds; otherwise items are compared against AudioItem.empty().
                boolean isCurrentPlaylist = player.playlist.isSameAs(player.audioService.getPlaylist());
                AudioItem currentItem;
                if(isCurrentPlaylist)
                    currentItem = player.audioService.getCurrentItem();
                else
                    currentItem = AudioItem.empty();
                int k = player.playlist.size();
                changed = false;
                // isCancelled is checked on every step so a cancelled task stops early. Null items
                // are skipped, and an item's location serves as its cache key.
                for(int i = 0; i < k && !isCancelled(); i++)
                {
                    AudioItem item = player.playlist.getItem(i);
                    if(item == null)
                        continue;
                    String key = item.getLocation();
                    boolean isCurrent = item.isSameAs(currentItem);
                    if(player.audioCacheService.contains(key))
                    {
                        CacheItem cacheItem = player.audioCacheService.getItem(key);
                        // A complete entry loses its complete flag unless keepCachedTracks is on
                        // and isCached confirms the key. For example, with keepCachedTracks false,
                        // every complete entry is reset.
                        if(cacheItem.isComplete() && (!keepCachedTracks || !Audio87835.isCached(player, key)))
                        {
                            player.audioCacheService.setComplete(key, false);
                            changed = true;
                        }
                        CacheState state = cacheItem.getState();
                        // A queued entry starts downloading only when auto-download is on and the
                        // item is downloadable and not local. Otherwise a PLAYING or STREAMING
                        // entry that is not the current track is marked STOPPED.
                        if(autoDownload && state == CacheState.QUEUED)
                        {
                            if(item.isDownloadable() && !item.getSource().isLocal())
                                player.audioCacheService.download(item.getLocation(), false, false);
                        } else
                        if((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!isCurrentPlaylist || !isCurrent))
                        {
                            player.audioCacheService.setStatus(key, CacheState.STOPPED);
                            changed = true;
                        }
                    }
                    // Only the current track of the service's playlist continues past here. Its
                    // status becomes STREAMING or PLAYING while playing, PAUSED when paused, and
                    // is left alone otherwise. These writes happen even when the key had no cache
                    // entry.
                    if(!isCurrentPlaylist || !isCurrent)
                        continue;
                    if(player.audioService.isPlaying())
                        if(player.audioService.isStreaming())
                        {
                            player.audioCacheService.setStatus(key, CacheState.STREAMING);
                            changed = true;
                        } else
                        {
                            player.audioCacheService.setStatus(key, CacheState.PLAYING);
                            changed = true;
                        }
                    else
                    if(player.audioService.isPaused())
                    {
                        player.audioCacheService.setStatus(key, CacheState.PAUSED);
                        changed = true;
                    }
                }

            } else
            {
                // Without a playback service, only the complete-flag reset applies, with the same
                // keepCachedTracks and isCached test.
                int j = player.playlist.size();
                changed = false;
                for(int k = 0; k < j && !isCancelled(); k++)
                {
                    AudioItem item = player.playlist.getItem(k);
                    if(item == null)
                        continue;
                    String key = item.getLocation();
                    if(player.audioCacheService.contains(key) && player.audioCacheService.getItem(key).isComplete() && (!keepCachedTracks || !Audio87835.isCached(player, key)))
                    {
                        player.audioCacheService.setComplete(key, false);
                        changed = true;
                    }
                }

            }
        } else
        {
            changed = false;
        }
        return new Boolean(changed);
    }

    protected final void onCancelled()
    {
    }

    protected final void onPostExecute(Object obj)
    {
        Boolean changed = (Boolean)obj;
        if(!isCancelled() && changed.booleanValue())
        {
            BaseAdapter adapter = (BaseAdapter)player.getListAdapter();
            if(adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    Audio87835 player;
}
