package com.dalsaDex.Al.Quran.mp3.with.urdu;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads a live stream's server status for the stream URL it is executed with: the server's plain
 * status page, /7.html on the stream's host and port, whose body is one line
 * "listeners,online,peak,max,unique,bitrate,song". An unreachable server or any other answer gives
 * StreamMetadata.empty(), which the screens show as the item alone.
 */
class ConvertTask extends LoadTask
{
    private MetadataListener2 listener;

    ConvertTask(MetadataListener2 listener)
    {
        this.listener = listener;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        return read((String)params[0]);
    }

    @Override
    protected final void onCancelled()
    {
        listener = null;
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        if (!isCancelled() && listener != null)
            listener.onMetadata((StreamMetadata)result);
    }

    private static StreamMetadata read(String location)
    {
        try
        {
            HttpURLConnection connection = (HttpURLConnection)new URL(new URL(location), "/7.html").openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Such servers give the status page only to a browser.
            connection.setRequestProperty("User-Agent", "Mozilla/5.0");
            try
            {
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream page = new ByteArrayOutputStream();
                byte buffer[] = new byte[1024];
                for (int n; (n = in.read(buffer)) > 0; )
                    page.write(buffer, 0, n);
                String values[] = page.toString("UTF-8").replaceAll("<[^>]*>", "").trim().split(",", 7);
                return new StreamMetadata(Integer.parseInt(values[0]), Integer.parseInt(values[1]), Integer.parseInt(values[2]),
                        Integer.parseInt(values[3]), Integer.parseInt(values[4]), Integer.parseInt(values[5]), values[6]);
            }
            finally
            {
                connection.disconnect();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (RuntimeException e)
        {
            // A page that is not a status line (too few values, not numbers).
            e.printStackTrace();
        }
        return StreamMetadata.empty();
    }
}
