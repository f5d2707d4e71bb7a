/*
 * Writes the XML layout HistoryLoader reads: a historical-records root with one historical-record
 * element per record, holding activity, time and weight attributes. The records are copied under
 * mLock first, so the file write runs without blocking threads that change the history.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Writes ActivityHistory's records to its history file, on the history's executor. */
final class HistorySaver implements Runnable
{
    private final ActivityHistory history;

    HistorySaver(ActivityHistory activityHistory, byte unused)
    {
        history = activityHistory;
    }

    @Override
    public void run()
    {
        List records;
        synchronized (history.mLock)
        {
            // Changes made after this copy reach the file only on a later save.
            records = new ArrayList(history.mHistoricalRecords);
        }
        FileOutputStream out = null;
        try
        {
            // MODE_PRIVATE replaces the file's old contents instead of appending to them.
            out = history.mContext.openFileOutput(history.mHistoryFileName, Context.MODE_PRIVATE);
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(out, "UTF-8");
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "historical-records");
            for (Object o : records)
            {
                ActivityWeight record = (ActivityWeight) o;
                // A record read from a malformed name has no component and is dropped.
                if (record.activity == null)
                    continue;
                serializer.startTag(null, "historical-record");
                // The flattened name is the string HistoryLoader hands back to ActivityWeight when
                // reading.
                serializer.attribute(null, "activity", record.activity.flattenToString());
                serializer.attribute(null, "time", String.valueOf(record.time));
                serializer.attribute(null, "weight", String.valueOf(record.weight));
                serializer.endTag(null, "historical-record");
            }
            serializer.endTag(null, "historical-records");
            serializer.endDocument();
        }
        catch (IOException e)
        {
            // A failed write is only logged; the records in memory are not changed.
            Log.e(ActivityHistory.TAG, "Error writing share history " + history.mHistoryFileName, e);
        }
        finally
        {
            // out stays null when opening the file failed, so there is nothing to close.
            if (out != null)
                try
                {
                    out.close();
                }
                catch (IOException e) { }
        }
    }
}
