package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

/**
 * Off the UI thread, aligns cache entries for the screen's playlist with settings and playback
 * state. Returns true if anything changed.
 */
final class CacheRefreshTask extends AsyncTask
{

    CacheRefreshTask(Audio87835 audio87835)
    {
        player = audio87835;
    }

    protected final Object doInBackground(Object aobj[])
    {
        boolean flag;
        // Without a playlist or a cache service, nothing changes and false is returned.
        if(player.playlist != null && player.audioCacheService != null)
        {
            boolean keepCachedTracks = PlaybackSettings.isKeepCachedTracks();
            boolean autoDownload = PlaybackSettings.isAutoDownloadEnabled();
            if(player.audioService != null)
            {
                // The service's current item counts only when it plays this same playlist.
                // Otherwise the empty item is compared instead.
                boolean flag3 = player.playlist.isSameAs(player.audioService.getPlaylist());
                AudioItem audioitem;
                if(flag3)
                    audioitem = player.audioService.getCurrentItem();
                else
                    audioitem = AudioItem.empty();
                int k = player.playlist.size();
                flag = false;
                // Cancellation is checked before each item. Null items are skipped.
                for(int i = 0; i < k && !isCancelled(); i++)
                {
                    AudioItem audioitem1 = player.playlist.getItem(i);
                    if(audioitem1 == null)
                        continue;
                    String s = audioitem1.getLocation();
                    boolean flag5 = audioitem1.isSameAs(audioitem);
                    if(player.audioCacheService.contains(s))
                    {
                        CacheItem cacheitem = player.audioCacheService.getItem(s);
                        // A complete mark is cleared unless keep-cached is on and the track is
                        // active.
                        if(cacheitem.isComplete() && (!keepCachedTracks || !Audio87835.isCached(player, s)))
                        {
                            player.audioCacheService.setComplete(s, false);
                            flag = true;
                        }
                        CacheState cachestate = cacheitem.getState();
                        // With auto-download on, queued items download unless not downloadable or
                        // already saved.
                        if(autoDownload && cachestate == CacheState.QUEUED)
                        {
                            if(audioitem1.isDownloadable() && !audioitem1.getSource().isLocal())
                                player.audioCacheService.download(audioitem1.getLocation(), false, false);
                        } else
                        if((cachestate == CacheState.PLAYING || cachestate == CacheState.STREAMING) && (!flag3 || !flag5))
                        {
                            // A PLAYING or STREAMING mark on any track other than the current one
                            // is reset.
                            player.audioCacheService.setStatus(s, CacheState.STOPPED);
                            flag = true;
                        }
                    }
                    if(!flag3 || !flag5)
                        continue;
                    // Playing maps to STREAMING or PLAYING. Paused maps to PAUSED. Any other state
                    // leaves the status as it was.
                    if(player.audioService.isPlaying())
                        if(player.audioService.isStreaming())
                        {
                            player.audioCacheService.setStatus(s, CacheState.STREAMING);
                            flag = true;
                        } else
                        {
                            player.audioCacheService.setStatus(s, CacheState.PLAYING);
                            flag = true;
                        }
                    else
                    if(player.audioService.isPaused())
                    {
                        player.audioCacheService.setStatus(s, CacheState.PAUSED);
                        flag = true;
                    }
                }

            } else
            {
                // Without a playback service, only complete marks are reviewed, by the same rule.
                int j = player.playlist.size();
                flag = false;
                for(int k = 0; k < j && !isCancelled(); k++)
                {
                    AudioItem audioitem2 = player.playlist.getItem(k);
                    if(audioitem2 == null)
                        continue;
                    String s1 = audioitem2.getLocation();
                    if(player.audioCacheService.contains(s1) && player.audioCacheService.getItem(s1).isComplete() && (!keepCachedTracks || !Audio87835.isCached(player, s1)))
                    {
                        player.audioCacheService.setComplete(s1, false);
                        flag = true;
                    }
                }

            }
        } else
        {
            flag = false;
        }
        return new Boolean(flag);
    }

    protected final void onCancelled()
    {
    }

    protected final void onPostExecute(Object obj)
    {
        Boolean boolean1 = (Boolean)obj;
        // The list redraws only for a finished task that changed something.
        if(!isCancelled() && boolean1.booleanValue())
        {
            BaseAdapter baseadapter = (BaseAdapter)player.getListAdapter();
            if(baseadapter != null)
                baseadapter.notifyDataSetChanged();
        }
    }

    Audio87835 player;
}
