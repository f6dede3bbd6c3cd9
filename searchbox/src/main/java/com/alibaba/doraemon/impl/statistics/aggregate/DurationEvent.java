/*
 * Measures how long an event lasts, along with named sub-events inside it, and logs the timings.
 * startSubEvent and endSubEvent time each sub-event and keep a count of those still open. endEvent
 * marks the whole event as ended. The total duration is taken from the inherited mStart, and the
 * log is printed in debug or gray mode, by whichever call comes last: endEvent, or the endSubEvent
 * that closes the last open sub-event.
 */
package com.alibaba.doraemon.impl.statistics.aggregate;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.DoraemonLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class DurationEvent extends Event {
    private static final String TAG = "DurationEvent";
    private SimpleDateFormat mStartSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    public HashMap<String, SubEvent> mSubEvents = new HashMap<String, SubEvent>();
    /**
     * Number of sub-events started but not yet ended; the total is only computed once this is zero
     * and endEvent has been called.
     */
    public int mUnFinishedCount = 0;
    public boolean mIsFinished = false;
    public long mValue = 0;


    public DurationEvent(String name) {
        super("DD", name);
    }


    public DurationEvent(String module, String name) {
        super(module, name);
    }


    public synchronized void startSubEvent(String subEventName) {
        SubEvent subEvent = mSubEvents.get(subEventName);
        if (subEvent == null) {
            subEvent = new SubEvent();
            subEvent.name = subEventName;
            mSubEvents.put(subEventName, subEvent);
            ++mUnFinishedCount;
        } else {
            if (subEvent.isFinished) {
                subEvent.isFinished = false;
                ++mUnFinishedCount;
            }
        }

        subEvent.start = System.currentTimeMillis();
        subEvent.value = 0;
    }


    public synchronized void endSubEvent(String subEventName) {
        SubEvent subEvent = mSubEvents.get(subEventName);
        // Ending an unknown or already ended sub-event does nothing, which keeps the open count
        // from going below zero.
        if (subEvent != null && subEvent.isFinished == false) {
            long end = System.currentTimeMillis();
            subEvent.value = end - subEvent.start;
            subEvent.isFinished = true;
            --mUnFinishedCount;

            // Example: endEvent is called while one sub-event is open, so the count is 1; ending
            // that sub-event drops the count to 0, and the total is taken here.
            if (mIsFinished && mUnFinishedCount == 0) {
                mValue = System.currentTimeMillis() - mStart;

                int runningMode = Doraemon.getRunningMode();
                if (runningMode == Doraemon.MODE_DEBUG || runningMode == Doraemon.MODE_GRAY) {
                    printLog();
                }
            }
        }
    }


    public synchronized void endEvent() {
        mIsFinished = true;
        if (mUnFinishedCount == 0) {
            mValue = System.currentTimeMillis() - mStart;

            int runningMode = Doraemon.getRunningMode();
            if (runningMode == Doraemon.MODE_DEBUG || runningMode == Doraemon.MODE_GRAY) {
                printLog();
            }
        }

    }


    public void printLog() {
        DoraemonLog.d(TAG, "DurationEvent Start  ======>  module_name: " + mModuleName + " event_name: " + mEventName
                + " start:" + mStartSdf.format(new Date(mStart)) + " duration:" + mValue + '\n');
        // Sub-events are listed in HashMap iteration order, not in the order they were started.
        for (SubEvent se : mSubEvents.values()) {
            DoraemonLog.d(TAG, "subevent: " + se.name + " start:" + mStartSdf.format(new Date(se.start))
                    + " duration:" + se.value + '\n');
        }
        DoraemonLog.d(TAG, "DurationEvent end  ======>");
    }

    public static class SubEvent {
        public String name;
        public long start = 0;
        public long value = 0;
        public boolean isFinished = false;
    }

}
