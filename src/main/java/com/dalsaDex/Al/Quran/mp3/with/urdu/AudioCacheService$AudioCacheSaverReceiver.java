/*
 * Handles the saver's saved, cancelled and error broadcasts for the save the owning service
 * started. Each branch acts only when the broadcast filename equals savingFile. It re-broadcasts
 * the outcome, clears the saving state and then, if selectItem left a pendingFile, starts loading
 * it. The three branches differ only in which broadcast they send, so a pending switch goes ahead
 * even when the save failed or was cancelled.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AudioCacheService$AudioCacheSaverReceiver
        extends BroadcastReceiver {

    final AudioCacheService service;

    public AudioCacheService$AudioCacheSaverReceiver(AudioCacheService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        final String action = intent.getAction();
        if ("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCacheSaver.broadcast.SAVED".equals(action)) {
            String filename = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FILENAME");
            if (filename != null && filename.equals(service.savingFile)) {
                service.broadcastSaved(filename);
                service.saving = false;
                // savingFile must be cleared because startSaver skips any name equal to it, which
                // would block a later save of this file.
                service.savingFile = "";
                if (service.pendingFile != null && service.pendingFile.length() > 0) {
                    service.loadCache(service.pendingFile);
                    // loadCache already clears pendingFile when it starts that load; clearing it
                    // here also covers the case where loadCache skipped because the name was
                    // already loading.
                    service.pendingFile = "";
                }
            }
        } else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCacheSaver.broadcast.CANCELLED".equals(action)) {
            String filename = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FILENAME");
            if (filename != null && filename.equals(service.savingFile)) {
                service.broadcastCancelled(filename);
                service.saving = false;
                service.savingFile = "";
                if (service.pendingFile != null && service.pendingFile.length() > 0) {
                    service.loadCache(service.pendingFile);
                    service.pendingFile = "";
                }
            }
        } else if ("com.dalsaDex.Al.Quran.mp3.with.urdu.AudioCacheSaver.broadcast.ERROR".equals(action)) {
            String filename = intent.getStringExtra("com.dalsaDex.Al.Quran.mp3.with.urdu.extra.FILENAME");
            if (filename != null && filename.equals(service.savingFile)) {
                service.broadcastError();
                service.saving = false;
                service.savingFile = "";
                if (service.pendingFile != null && service.pendingFile.length() > 0) {
                    service.loadCache(service.pendingFile);
                    service.pendingFile = "";
                }
            }
        }
    }
}
