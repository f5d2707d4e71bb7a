package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.os.AsyncTask;

import java.io.File;

/** Deletes a cached file off the UI thread and hands the outcome to its callback. */
final class FileDeleteTask extends AsyncTask<String, Void, Boolean> {

    private final FileDeleteCallback callback;

    FileDeleteTask(FileDeleteCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(String... paths) {
        return new File(paths[0]).delete();
    }

    @Override
    protected void onPostExecute(Boolean deleted) {
        callback.onFileDeleted(deleted);
    }
}
