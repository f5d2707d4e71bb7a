/*
 * Runs over each playlist item on a worker thread, using the cache service to reset cached flags
 * and cache states. A Boolean goes to onPostExecute, which redraws the list on the UI thread. The
 * activity field must be assigned before execute, since the constructor leaves it null.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

// Brings the cache states of the playlist items in line with the current playback;
// the result tells whether the list needs to be redrawn.
final class PlaylistStatusTask extends AsyncTask
{

    PlaylistStatusTask()
    {
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        boolean changed;
        // Without a playlist or cache service, the task touches nothing and reports no change.
        if(activity.playlist != null && activity.audioCacheService != null)
        {
            boolean keepCachedTracks = PlaybackSettings.isKeepCachedTracks();
            boolean autoDownload = PlaybackSettings.isAutoDownloadEnabled();
            // Without an audio service there is no current item, so only the cached-flag reset in
            // the second loop is applied.
            if(activity.audioService != null)
            {
                // When the service plays another playlist, currentItem is the empty item. The stop
                // branch then resets every PLAYING or STREAMING entry, since playingThisPlaylist
                // is false.
                boolean playingThisPlaylist = activity.playlist.isSameAs(activity.audioService.getPlaylist());
                AudioItem currentItem;
                if(playingThisPlaylist)
                    currentItem = activity.audioService.getCurrentItem();
                else
                    currentItem = AudioItem.empty();
                int count = activity.playlist.size();
                changed = false;
                int index = 0;
                while(index < count) 
                {
                    // Cancellation is checked once per item, so a cancelled run stops early. A
                    // cancelled AsyncTask gets onCancelled instead of onPostExecute, so its
                    // partial result is not used.
                    if(isCancelled())
                        break;
                    AudioItem item = activity.playlist.getItem(index);
                    // Null entries are skipped, and the index still advances.
                    if(item != null)
                    {
                        String key = item.getLocation();
                        boolean isCurrent = item.isSameAs(currentItem);
                        if(activity.audioCacheService.contains(key))
                        {
                            CacheItem cacheItem = activity.audioCacheService.getItem(key);
                            // An entry marked cached is reset when caching is off or the
                            // isCached check fails for its key.
                            if(cacheItem.isCached() && !(keepCachedTracks && Audio87831.isCached(activity, key)))
                            {
                                activity.audioCacheService.setComplete(key, false);
                                changed = true;
                            }
                            CacheState state = cacheItem.getState();
                            // With auto-download on, a QUEUED item starts downloading only if it
                            // is downloadable and its source is not local.
                            if(autoDownload && state == CacheState.QUEUED)
                            {
                                if(item.isDownloadable() && !item.getSource().isLocal())
                                    activity.audioCacheService.download(item.getLocation(), false, false);
                            } else
                            if((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!playingThisPlaylist || !isCurrent))
                            {
                                activity.audioCacheService.setStatus(key, CacheState.STOPPED);
                                changed = true;
                            }
                        }
                        // This runs even for items the cache service does not contain. Streaming
                        // playback gives STREAMING, other playback PLAYING, and pause PAUSED; any
                        // other service state leaves the item unchanged.
                        if(playingThisPlaylist && isCurrent)
                            if(activity.audioService.isPlaying())
                            {
                                if(activity.audioService.isStreaming())
                                {
                                    activity.audioCacheService.setStatus(key, CacheState.STREAMING);
                                    // changed becomes true every time the current item is touched,
                                    // even if its state was already the same. A playing list is
                                    // therefore redrawn on each run.
                                    changed = true;
                                } else
                                {
                                    activity.audioCacheService.setStatus(key, CacheState.PLAYING);
                                    changed = true;
                                }
                            } else
                            if(activity.audioService.isPaused())
                            {
                                activity.audioCacheService.setStatus(key, CacheState.PAUSED);
                                changed = true;
                            }
                    }
                    index++;
                }
            } else
            {
                // Without a service, each item only gets the cached-flag reset; cache states are
                // not touched.
                int count = activity.playlist.size();
                changed = false;
                int index = 0;
                while(index < count) 
                {
                    if(isCancelled())
                        break;
                    AudioItem item = activity.playlist.getItem(index);
                    if(item != null)
                    {
                        String key = item.getLocation();
                        if(activity.audioCacheService.contains(key) && activity.audioCacheService.getItem(key).isCached() && !(keepCachedTracks && Audio87831.isCached(activity, key)))
                        {
                            activity.audioCacheService.setComplete(key, false);
                            changed = true;
                        }
                    }
                    index++;
                }
            }
        } else
        {
            if(activity.playlist != null)
            {
                AudioCacheService cacheService = activity.audioCacheService;
            }
            changed = false;
        }
        // The result is boxed because the raw AsyncTask passes results as Object; onPostExecute
        // casts it back.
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
        // Redraws only when something changed and the task was not cancelled; a null adapter is
        // skipped.
        if(!isCancelled() && changed.booleanValue())
        {
            BaseAdapter adapter = (BaseAdapter)activity.getListAdapter();
            if(adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * Assigned by the creator; the constructor leaves it null.
     */
    Audio87831 activity;
}
