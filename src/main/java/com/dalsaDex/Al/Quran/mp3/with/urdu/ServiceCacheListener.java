package com.dalsaDex.Al.Quran.mp3.with.urdu;

/** Sends each state change of the service's cache map as an AudioCache STATUS_CHANGE broadcast. */
final class ServiceCacheListener implements CacheListener {

    final AudioCacheService service;

    ServiceCacheListener(AudioCacheService service) {
        this.service = service;
    }

    @Override
    public void onStatusChanged(String uri, CacheState state) {
        service.broadcastStatus(uri, state);
    }
}
