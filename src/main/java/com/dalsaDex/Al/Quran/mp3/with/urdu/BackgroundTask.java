package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.os.AsyncTask;

/** A running task that a screen keeps in order to cancel it. */
public abstract class BackgroundTask<P, Q, R> extends AsyncTask<P, Q, R> {
}
