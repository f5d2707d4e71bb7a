/*
 * Copies file downloader progress into the owning service's cache and re-broadcasts it under the
 * service's own actions. Each branch first requires a non-empty source URI that the cache already
 * contains, so broadcasts about URIs the cache does not hold are ignored. The entry's status then
 * becomes DOWNLOADING, DOWNLOADED, CANCELLED or ERROR. Downloading and downloaded outcomes are
 * forwarded with the source and target paths, cancellation is only recorded, and errors are
 * forwarded with the downloader's message when it has one.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AudioCacheService$FileDownloaderReceiver
        extends BroadcastReceiver {

    final AudioCacheService service;

    public AudioCacheService$FileDownloaderReceiver(AudioCacheService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        final String action = intent.getAction();
        if ("com.dalsaDex.Al.Quran.mp3.with.urdu.FileDownloader.broadcast.DOWNLOADING".equals(action)) {
            String fromUri = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI");
            // This reads service.cache without a null check; onDestroy unregisters this receiver
            // before it sets cache to null.
            if (fromUri != null && fromUri.length() > 0 && service.cache.contains(fromUri)) {
                String toPath = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.TO_PATH");
                service.cache.setStatus(fromUri, CacheState.DOWNLOADING);
                service.broadcastDownloading(fromUri, toPath);
            }
        }

        // This is a separate if rather than an else-if, but action holds a single value, so at
        // most one branch matches.
        if ("com.dalsaDex.Al.Quran.mp3.with.urdu.FileDownloader.broadcast.DOWNLOADED".equals(action)) {
            String fromUri = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI");
            if (fromUri != null && fromUri.length() > 0 && service.cache.contains(fromUri)) {
                String toPath = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.TO_PATH");
                // Both the completion flag and the status are set. The autoplay flag passes
                // through from the downloader's broadcast and defaults to false.
                service.cache.setComplete(fromUri, true);
                service.cache.setStatus(fromUri, CacheState.DOWNLOADED);
                boolean autoplay = intent.getBooleanExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.AUTOPLAY", false);
                service.broadcastDownloaded(fromUri, toPath, autoplay);
            }
        } else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.FileDownloader.broadcast.CANCELLED".equals(action)) {
            String fromUri = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI");
            if (fromUri != null && fromUri.length() > 0 && service.cache.contains(fromUri)) {
                service.cache.setStatus(fromUri, CacheState.CANCELLED);
            }
        } else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.FileDownloader.broadcast.ERROR".equals(action)) {
            final String fromUri = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FROM_URI");
            if (fromUri != null && fromUri.length() > 0 && service.cache.contains(fromUri)) {
                service.cache.setStatus(fromUri, CacheState.ERROR);
                String errorMessage = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.ERROR_MESSAGE");
                // A non-empty message is sent as the FILE extra of the service's ERROR broadcast;
                // otherwise that broadcast carries an empty FILE.
                if (errorMessage != null && errorMessage.length() > 0) {
                    service.broadcastFileError(errorMessage);
                } else {
                    service.broadcastError();
                }
            }
        }

    }
}
