package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.app.IntentService;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Downloads a remote file over HTTP to TO_PATH, one download at a time in the order started, and
 * reports DOWNLOADING, DOWNLOADED, CANCELLED or ERROR by broadcast. The file is written under a
 * temporary name and renamed when complete, so TO_PATH never holds a partial file.
 */
public class FileDownloader extends IntentService {

    static final String TEMP_SUFFIX = ".part";

    private static final String P = "com.dalsaDex.Al.Quran.mp3.with.urdu.";
    private static final String ACTION_CANCEL = P + "FileDownloader.action.CANCEL";
    private static final String EXTRA_FROM_URI = P + "extra.FROM_URI";
    private static final String EXTRA_TO_PATH = P + "extra.TO_PATH";

    /**
     * URIs to stop. A cancel is added here as soon as it arrives, so it reaches the running
     * download; it is removed when its own intent comes up in the queue, so it only stops the
     * downloads queued before it.
     */
    private final Set<String> cancelled = Collections.synchronizedSet(new HashSet<String>());

    public FileDownloader() {
        super("FileDownloader");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_CANCEL.equals(intent.getAction()))
            cancelled.add(intent.getStringExtra(EXTRA_FROM_URI));
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        String fromUri = intent.getStringExtra(EXTRA_FROM_URI);
        if (ACTION_CANCEL.equals(intent.getAction())) {
            cancelled.remove(fromUri);
            return;
        }
        String toPath = intent.getStringExtra(EXTRA_TO_PATH);
        File file = new File(toPath);
        File temp = new File(toPath + TEMP_SUFFIX);
        // A file already there is kept and reported as downloaded unless OVERWRITE is set.
        if (file.exists() && !intent.getBooleanExtra(P + "extra.OVERWRITE", false)) {
            broadcastDownloaded(intent);
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(fromUri).openConnection();
            String accept = intent.getStringExtra(P + "extra.ACCEPT_HEADER");
            if (accept != null)
                connection.setRequestProperty("Accept", accept);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + code + " " + connection.getResponseMessage());
            String type = connection.getContentType();
            ArrayList<String> refused = intent.getStringArrayListExtra(P + "extra.UNACCEPTABLE_MIME_TYPES");
            if (type != null && refused != null) {
                String mime = type.split(";")[0].trim().toLowerCase(Locale.US);
                if (refused.contains(mime))
                    throw new IOException("Unacceptable MIME type " + mime);
            }

            Intent downloading = result("DOWNLOADING", fromUri);
            downloading.putExtra(EXTRA_TO_PATH, toPath);
            sendBroadcast(downloading);

            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while (!cancelled.contains(fromUri) && (n = in.read(buffer)) != -1)
                    out.write(buffer, 0, n);
            } finally {
                out.close();
                in.close();
            }
            if (cancelled.contains(fromUri)) {
                temp.delete();
                sendBroadcast(result("CANCELLED", fromUri));
                return;
            }
            file.delete();
            if (!temp.renameTo(file))
                throw new IOException("Unable to write " + toPath);
            broadcastDownloaded(intent);
        } catch (Exception e) {
            temp.delete();
            Intent error = result("ERROR", fromUri);
            error.putExtra(P + "extra.ERROR_MESSAGE", e.toString());
            sendBroadcast(error);
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    private Intent result(String broadcast, String fromUri) {
        Intent intent = new Intent(P + "FileDownloader.broadcast." + broadcast);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(EXTRA_FROM_URI, fromUri);
        return intent;
    }

    private void broadcastDownloaded(Intent request) {
        Intent intent = result("DOWNLOADED", request.getStringExtra(EXTRA_FROM_URI));
        intent.putExtra(EXTRA_TO_PATH, request.getStringExtra(EXTRA_TO_PATH));
        intent.putExtra(P + "extra.AUTOPLAY", request.getBooleanExtra(P + "extra.AUTOPLAY", false));
        sendBroadcast(intent);
    }
}
