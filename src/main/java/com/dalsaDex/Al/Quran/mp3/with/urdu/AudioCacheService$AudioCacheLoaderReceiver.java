/*
 * Handles the loader's finished, cancelled and error broadcasts by updating the owning service's
 * loading state. Each branch acts only when the broadcast's filename equals the service's
 * loadingFile, so replies for a load that has since been replaced are dropped. On success the
 * parceled map becomes the service's cache and its file becomes current. Every handled branch
 * re-broadcasts the outcome and then clears loading and loadingFile, which lets a later loadCache
 * call for the same name start again.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AudioCacheService$AudioCacheLoaderReceiver
        extends BroadcastReceiver {

    final AudioCacheService service;

    public AudioCacheService$AudioCacheLoaderReceiver(AudioCacheService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        final String action = intent.getAction();

        if ("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCacheLoader.broadcast.LOADED".equals(action)) {
            String filename = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FILENAME");
            if (filename != null && filename.equals(service.loadingFile)) {
                service.currentFile = filename;
                service.cache = (AudioCacheMap) intent.getParcelableExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.AUDIO_CACHE");
                // A load that satisfies the pending request clears it, so the saver receiver will
                // not start this same load again when a save finishes.
                if (filename.equals(service.pendingFile))
                    service.pendingFile = "";
                // The replacement map gets a listener of its own here; the listener onCreate
                // attached stays on the map object that was just replaced.
                service.cache.setListener(new ReceiverCacheListener(this));
                service.broadcastLoaded(filename);
                service.loading = false;
                service.loadingFile = "";
            }
        } else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCacheLoader.broadcast.CANCELLED".equals(action)) {
            String filename = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FILENAME");
            if (filename != null && filename.equals(service.loadingFile)) {
                service.broadcastCancelled(filename);
                service.loading = false;
                service.loadingFile = "";
            }
        } else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCacheLoader.broadcast.ERROR".equals(action)) {
            String filename = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FILENAME");
            if (filename != null && filename.equals(service.loadingFile)) {
                service.broadcastError();
                service.loading = false;
                service.loadingFile = "";
            }
        }

    }
}
