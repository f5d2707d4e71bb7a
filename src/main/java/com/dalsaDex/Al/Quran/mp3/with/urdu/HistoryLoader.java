/*
 * Opens the history file and parses every record into a temporary list, and only then takes mLock
 * to merge, so a file that fails to parse leaves mHistoricalRecords as it was. Refresh wraps the
 * trim and the re-rank that ServiceRestartRunnable calls on the main thread.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Reads the history file into ActivityHistory, on the history's executor. Records already chosen
 * in this run follow the stored ones; when that adds anything, the history is trimmed and ranked
 * again on the main thread.
 */
final class HistoryLoader implements Runnable
{
    /**
     * Built around the same history so the posted runnable can reach it.
     */
    final Refresh service;
    private final ActivityHistory history;

    HistoryLoader(ActivityHistory activityHistory, byte unused)
    {
        history = activityHistory;
        service = new Refresh(activityHistory);
    }

    @Override
    public void run()
    {
        FileInputStream in;
        try
        {
            in = history.mContext.openFileInput(history.mHistoryFileName);
        }
        catch (FileNotFoundException e)
        {
            // With no file yet there is nothing stored, so the history stays as it is and no
            // refresh is posted.
            return;
        }
        try
        {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // The root must be historical-records; anything else throws and ends up in the log
            // below.
            if (parser.nextTag() != XmlPullParser.START_TAG || !"historical-records".equals(parser.getName()))
                throw new IOException("Not a share history file");
            List read = new ArrayList();
            // Reading stops at the first tag that is not a historical-record start tag, such as
            // the root's end tag.
            while (parser.nextTag() == XmlPullParser.START_TAG && "historical-record".equals(parser.getName()))
            {
                // A missing time or weight makes the parse call throw, which drops the whole file,
                // not just this record.
                read.add(new ActivityWeight(parser.getAttributeValue(null, "activity"),
                        Long.parseLong(parser.getAttributeValue(null, "time")),
                        Float.parseFloat(parser.getAttributeValue(null, "weight"))));
                // Steps past this record's end tag.
                parser.nextTag();
            }
            synchronized (history.mLock)
            {
                // Read records go in first, then the held ones; a record equal to one already
                // added is kept once, at its first place.
                LinkedHashSet merged = new LinkedHashSet(read);
                merged.addAll(history.mHistoricalRecords);
                // Equal sizes are taken as nothing new, so the list is not replaced and no refresh
                // is posted.
                if (merged.size() == history.mHistoricalRecords.size())
                    return;
                history.mHistoricalRecords.clear();
                history.mHistoricalRecords.addAll(merged);
                ActivityHistory.access$2900(history);
                // sortAndNotify notifies listeners, so the follow-up goes through the handler to
                // the main thread.
                history.mHandler.post(new ServiceRestartRunnable(this));
            }
        }
        catch (Exception e)
        {
            Log.e(ActivityHistory.TAG, "Error reading share history " + history.mHistoryFileName, e);
        }
        finally
        {
            try
            {
                // Runs on every path once the stream is open, including the early return inside
                // the lock.
                in.close();
            }
            catch (IOException e) { }
        }
    }

    /** What ServiceRestartRunnable runs on the main thread after a merge. */
    static final class Refresh
    {
        private final ActivityHistory history;

        Refresh(ActivityHistory activityHistory)
        {
            history = activityHistory;
        }

        void stop()
        {
            history.trimHistory();
        }

        void start()
        {
            history.sortAndNotify();
        }
    }
}
