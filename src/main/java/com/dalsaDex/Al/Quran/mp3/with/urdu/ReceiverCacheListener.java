package com.dalsaDex.Al.Quran.mp3.with.urdu;

/** The listener of a cache map that the loader receiver put in place: broadcasts through its service. */
final class ReceiverCacheListener implements CacheListener {

    final AudioCacheService$AudioCacheLoaderReceiver receiver;

    ReceiverCacheListener(AudioCacheService$AudioCacheLoaderReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onStatusChanged(String uri, CacheState state) {
        receiver.service.broadcastStatus(uri, state);
    }
}
