/*
 * Implements IMonitor by turning each call into one debug log line through record, while
 * beginTimes holds the start times of open stats. Sampling, auth and channel calls are accepted
 * and ignored; init clears pending begins, and enableLog gates all output. No locking guards
 * beginTimes or logEnabled, so calls are expected from one thread at a time.
 */
package com.alibaba.mtl.appmonitor;

import android.os.SystemClock;
import android.util.Log;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.HashMap;
import java.util.Map;

/**
 * The monitor in this process. It stands in for the maker's statistics service, which can't be
 * had: records are not uploaded but written to the log while logging is on. A stat begun and
 * ended becomes a record of the milliseconds between the two.
 */
class Monitor extends IMonitor.Stub {
    private static final String TAG = "AppMonitor";
    /**
     * Keys are module/monitorPoint/measureName; a second stat_begin with the same key overwrites
     * the earlier start time.
     */
    private final Map<String, Long> beginTimes = new HashMap<String, Long>();
    /**
     * Off until enableLog(true), so records are dropped by default.
     */
    private boolean logEnabled = false;

    /**
     * Writes the kind, then module/point, then each value separated by spaces; for example,
     * record("counter", "net", "req", 3.0) logs "counter net/req 3.0", and a null value prints as
     * null.
     */
    private void record(String kind, String module, String monitorPoint, Object... values) {
        if (logEnabled) {
            StringBuilder builder = new StringBuilder(kind).append(' ').append(module).append('/').append(monitorPoint);
            for (Object value : values) {
                builder.append(' ').append(value);
            }
            Log.d(TAG, builder.toString());
        }
    }

    @Override
    public void init() {
        // Forgets any stat begun before a re-init, so a later stat_end for it logs nothing.
        beginTimes.clear();
    }

    @Override
    public void setSampling(int samplingRate) {
    }

    @Override
    public void setRequestAuthInfo(boolean authRequired, String authKey, String authSecret) {
    }

    @Override
    public void setChannel(String channel) {
    }

    @Override
    public void enableLog(boolean enabled) {
        logEnabled = enabled;
    }

    @Override
    public void register1(String module, String monitorPoint, MeasureSet measureSet) {
        // Only the number of measures is logged; a null measureSet throws here.
        record("register", module, monitorPoint, measureSet.getMeasures().size());
    }

    @Override
    public void register2(String module, String monitorPoint, MeasureSet measureSet, DimensionSet dimensionSet) {
        // A missing dimensionSet is logged as null rather than failing.
        record("register", module, monitorPoint, measureSet.getMeasures().size(),
                dimensionSet == null ? null : dimensionSet.getDimensions());
    }

    @Override
    public void alarm_commitSuccess1(String module, String monitorPoint) {
        record("alarm success", module, monitorPoint);
    }

    @Override
    public void alarm_commitSuccess2(String module, String monitorPoint, String detail) {
        record("alarm success", module, monitorPoint, detail);
    }

    @Override
    public void alarm_commitFail1(String module, String monitorPoint, String errorCode, String errorMessage) {
        record("alarm fail", module, monitorPoint, errorCode, errorMessage);
    }

    @Override
    public void alarm_commitFail2(String module, String monitorPoint, String detail, String errorCode, String errorMessage) {
        record("alarm fail", module, monitorPoint, detail, errorCode, errorMessage);
    }

    @Override
    public void counter_commit1(String module, String monitorPoint, double value) {
        record("counter", module, monitorPoint, value);
    }

    @Override
    public void counter_commit2(String module, String monitorPoint, String dimension, double value) {
        record("counter", module, monitorPoint, dimension, value);
    }

    @Override
    public void stat_begin(String module, String monitorPoint, String measureName) {
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so the
        // measured span stays valid across clock adjustments.
        beginTimes.put(module + '/' + monitorPoint + '/' + measureName, SystemClock.elapsedRealtime());
    }

    @Override
    public void stat_end(String module, String monitorPoint, String measureName) {
        // remove both reads and clears the begin, so each begin is matched by at most one end, and
        // an end without a begin logs nothing; a begin at 1000 ms and an end at 1250 ms log 250.
        Long begin = beginTimes.remove(module + '/' + monitorPoint + '/' + measureName);
        if (begin != null) {
            record("stat", module, monitorPoint, measureName, SystemClock.elapsedRealtime() - begin);
        }
    }

    @Override
    public void stat_commit2(String module, String monitorPoint, DimensionValueSet dimensions, double value) {
        // The dimension set is printed through its toString.
        record("stat", module, monitorPoint, dimensions, value);
    }

    @Override
    public void stat_commit3(String module, String monitorPoint, DimensionValueSet dimensions, MeasureValueSet measures) {
        // Both sets are printed through their toString.
        record("stat", module, monitorPoint, dimensions, measures);
    }
}
