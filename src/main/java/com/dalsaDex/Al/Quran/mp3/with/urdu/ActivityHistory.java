/*
 * Keeps one shared instance per file name holding the activities that handle an intent and a
 * capped, time-stamped history of choices among them, and notifies registered observers when
 * either changes. getInstance creates or reuses the instance and queues a background load the
 * first time. setIntent fills the activity list from the package manager. chooseActivity and
 * setDefaultActivity append weighted records, which trims the history, queues a save and re-runs
 * the ranking policy. mLock guards the lists and flags, and loads and saves share one
 * single-thread executor, so they run one at a time in submission order.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.DataSetObservable;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

class ActivityHistory extends DataSetObservable {
    static final String TAG = ActivityHistory.class.getSimpleName();
    private static final Object LOCK = new Object();
    /**
     * Keyed by the file name exactly as passed in, before .xml is appended, so "a" and "a.xml" get
     * separate instances that use the same file.
     */
    private static final Map sHistoriesByFile = new HashMap<>();
    private static final Executor sExecutor = Executors.newSingleThreadExecutor();
    private Intent mIntent;
    /**
     * Optional hook read by chooseActivity: when it is set and isReady returns true, the choice is
     * neither returned nor recorded.
     */
    private StateCheck mActivitySorter;
    final Object mLock = new Object();
    private final List mActivities = new ArrayList<>();
    /**
     * Oldest record first; trimHistory removes from index 0.
     */
    final List mHistoricalRecords = new ArrayList<>();
    private ListsCallback mHistoryPolicy;
    private int mHistoryMaxSize;
    /**
     * getInstance queues a load only while both this and mHistoryChanged are true. After queuing a
     * save, addHistoricalRecord sets this back to true and clears mHistoryChanged.
     */
    private boolean mCanReadHistory;
    private boolean mReadHistoryCalled;
    boolean mHistoryChanged;
    final Handler mHandler;
    final Context mContext;
    final String mHistoryFileName;

    private ActivityHistory(Context context, String fileName) {
        this.mHandler = new Handler();
        this.mHistoryPolicy = new PackageScoreRanker(this, (byte) 0);
        this.mHistoryMaxSize = 50;
        this.mCanReadHistory = true;
        this.mReadHistoryCalled = false;
        this.mHistoryChanged = true;
        this.mContext = context.getApplicationContext();
        // "history" becomes "history.xml". A null or empty name is kept as is, and then nothing is
        // ever loaded or saved.
        if(!TextUtils.isEmpty(fileName) && !fileName.endsWith(".xml")) {
            this.mHistoryFileName = fileName + ".xml";
        } else {
            this.mHistoryFileName = fileName;
        }
    }

    public static ActivityHistory getInstance(Context context, String fileName) {
        synchronized(LOCK) {
            ActivityHistory history = (ActivityHistory)sHistoriesByFile.get(fileName);
            if(history == null) {
                history = new ActivityHistory(context, fileName);
                sHistoriesByFile.put(fileName, history);
            }

            // Start loading the stored history once, in the background
            synchronized(history.mLock) {
                // Clearing this flag stops later calls from queuing another load until a save sets
                // it again. mReadHistoryCalled records that the precondition for saving is now
                // met.
                if(history.mCanReadHistory && history.mHistoryChanged) {
                    history.mCanReadHistory = false;
                    history.mReadHistoryCalled = true;
                    if(!TextUtils.isEmpty(history.mHistoryFileName)) {
                        sExecutor.execute(new HistoryLoader(history, (byte) 0));
                    }
                }
            }

            return history;
        }
    }

    /**
     * Under mLock, appends the record and, if the list accepted it, trims to the cap, queues a
     * save and re-ranks.
     */
    private boolean addHistoricalRecord(ActivityWeight record) {
        boolean added;
        synchronized(this.mLock) {
            added = this.mHistoricalRecords.add(record);
            if(added) {
                this.mHistoryChanged = true;
                this.trimHistory();
                // Save the changed history in the background
                synchronized(this.mLock) {
                    // The constructor is private and getInstance sets mReadHistoryCalled on every
                    // new instance, so instances obtained from getInstance never reach this throw.
                    if(!this.mReadHistoryCalled) {
                        throw new IllegalStateException("No preceding call to #readHistoricalData");
                    } else if(this.mHistoryChanged) {
                        // Clearing the flag means a later getInstance will not reload until
                        // something sets mHistoryChanged again, such as access$2900.
                        this.mHistoryChanged = false;
                        this.mCanReadHistory = true;
                        if(!TextUtils.isEmpty(this.mHistoryFileName)) {
                            sExecutor.execute(new HistorySaver(this, (byte) 0));
                        }
                    }
                }
                this.sortAndNotify();
            }
        }

        return added;
    }

    /**
     * Runs only when a policy exists and at least one activity is resolved. It gives the policy
     * the live activity list and a read-only view of the records, then notifies observers.
     */
    final void sortAndNotify() {
        synchronized(this.mLock) {
            if(this.mHistoryPolicy != null && !this.mActivities.isEmpty()) {
                ListsCallback policy = this.mHistoryPolicy;
                Intent intent = this.mIntent;
                policy.onListsLoaded(mActivities, Collections.unmodifiableList(mHistoricalRecords));
                notifyChanged();
            }
        }
    }

    /**
     * Drops entries from the front until the size equals mHistoryMaxSize. With 53 records and a
     * cap of 50, excess is 3, so index 0 is removed three times.
     */
    final void trimHistory() {
        List records = this.mHistoricalRecords;
        int excess = records.size() - this.mHistoryMaxSize;
        if(excess > 0) {
            this.mHistoryChanged = true;

            for(int removed = 0; removed < excess; ++removed) {
                records.remove(0);
            }
        }

    }

    /**
     * Marks the history as changed and returns true. If mCanReadHistory is also true, the next
     * getInstance queues a reload.
     */
    static boolean access$2900(ActivityHistory history) {
        history.mHistoryChanged = true;
        return true;
    }

    public final int getActivityCount() {
        synchronized(this.mLock) {
            return this.mActivities.size();
        }
    }

    /**
     * Matches by reference, not equals, and returns -1 when the ResolveInfo is absent.
     */
    public final int getActivityIndex(ResolveInfo info) {
        List activities = this.mActivities;
        int count = activities.size();

        for(int index = 0; index < count; ++index) {
            ResolvedActivityWeight activity = (ResolvedActivityWeight)activities.get(index);
            if(activity.resolveInfo == info) {
                return index;
            }
        }

        return -1;
    }

    public final ResolveInfo getActivity(int index) {
        synchronized(this.mLock) {
            return ((ResolvedActivityWeight)this.mActivities.get(index)).resolveInfo;
        }
    }

    public final void setIntent(Intent intent) {
        synchronized(this.mLock) {
            // The comparison is by reference, so an equal but distinct Intent still clears the
            // list and queries it again.
            if(this.mIntent != intent) {
                this.mIntent = intent;
                this.mActivities.clear();
                if(this.mIntent != null) {
                    List resolved = this.mContext.getPackageManager().queryIntentActivities(intent, 0);
                    int count = resolved.size();

                    for(int index = 0; index < count; ++index) {
                        ResolveInfo info = (ResolveInfo)resolved.get(index);
                        this.mActivities.add(new ResolvedActivityWeight(this, info));
                    }

                    // With no matches, observers are still told the list is empty; sortAndNotify
                    // would skip the notification.
                    if(this.mActivities.isEmpty()) {
                        this.notifyChanged();
                    } else {
                        this.sortAndNotify();
                    }
                } else {
                    this.notifyChanged();
                }
            }
        }
    }

    public final void setActivitySorter(StateCheck stateCheck) {
        this.mActivitySorter = stateCheck;
    }

    /**
     * Copies the current intent and aims it at the chosen activity's package and class. If a
     * sorter is set and ready, the method returns null and records nothing. Otherwise it records
     * weight 1.0 with the current time and returns the intent.
     */
    public final Intent chooseActivity(int index) {
        ResolvedActivityWeight activity = (ResolvedActivityWeight)this.mActivities.get(index);
        ComponentName component = new ComponentName(activity.resolveInfo.activityInfo.packageName, activity.resolveInfo.activityInfo.name);
        Intent intent = new Intent(this.mIntent);
        intent.setComponent(component);
        if(this.mActivitySorter != null) {
            Intent copy = new Intent(intent);
            if(this.mActivitySorter.isReady()) {
                return null;
            }
        }

        this.addHistoricalRecord(new ActivityWeight(component, System.currentTimeMillis(), 1.0F));
        return intent;
    }

    /**
     * The default is whatever sits first after the last ranking; null when no activity is
     * resolved.
     */
    public final ResolveInfo getDefaultActivity() {
        synchronized(mLock) {
            if(!this.mActivities.isEmpty()) {
                return ((ResolvedActivityWeight)this.mActivities.get(0)).resolveInfo;
            } else {
                return null;
            }
        }
    }

    /**
     * With the first entry weighing 3.0 and the chosen one 1.0, the record weighs 5.0 + (3.0 -
     * 1.0) = 7.0. Choosing index 0 itself gives 5.0.
     */
    public final void setDefaultActivity(int index) {
        ResolvedActivityWeight activity = (ResolvedActivityWeight)this.mActivities.get(index);
        ResolvedActivityWeight first = (ResolvedActivityWeight)this.mActivities.get(0);
        float weight;
        if(first != null) {
            weight = 5.0F + (first.weight - activity.weight);
        } else {
            weight = 1.0F;
        }

        ComponentName component = new ComponentName(activity.resolveInfo.activityInfo.packageName, activity.resolveInfo.activityInfo.name);
        this.addHistoricalRecord(new ActivityWeight(component, System.currentTimeMillis(), weight));
    }
}
