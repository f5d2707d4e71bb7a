package com.dalsaDex.Al.Quran.mp3.with.urdu;

/**
 * Restarts the loader's service by stopping and then starting it.
 */
final class ServiceRestartRunnable implements Runnable {

    final HistoryLoader historyLoader;

    ServiceRestartRunnable(HistoryLoader historyLoader) {
        this.historyLoader = historyLoader;
    }

    /**
     * Stop runs before start, both on the loader's current service object.
     */
    @Override
    public final void run() {
        this.historyLoader.service.stop();
        this.historyLoader.service.start();
    }
}
