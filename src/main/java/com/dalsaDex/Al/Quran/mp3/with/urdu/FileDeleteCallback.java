package com.dalsaDex.Al.Quran.mp3.with.urdu;

/**
 * Once a cached file is deleted, its entry goes back to incomplete and READY, as deleteItem does
 * for a file already gone, and DELETED is broadcast; a failed delete is broadcast as an ERROR.
 */
final class FileDeleteCallback {

    final AudioCacheService service;
    final String fromUri;
    final String path;

    FileDeleteCallback(AudioCacheService service, String fromUri, String path) {
        this.service = service;
        this.fromUri = fromUri;
        this.path = path;
    }

    void onFileDeleted(boolean deleted) {
        if (deleted) {
            service.setComplete(fromUri, false);
            service.setStatus(fromUri, CacheState.READY);
            service.broadcastDeleted(fromUri, path);
        } else {
            service.broadcastErrorMessage(fromUri, "Unable to delete " + path);
        }
    }
}
