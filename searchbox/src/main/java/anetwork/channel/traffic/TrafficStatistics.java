/*
 * Persists per-day traffic totals from TrafficCounter in the shared config store, and uploads a
 * day's totals once the day changes. The store holds the last recorded day-of-year under
 * ITEM_DATE, plus a JSON snapshot keyed by that day number. On construction, a background task
 * recovers the stored snapshot: it reloads the snapshot into the counters when it is from today,
 * or uploads it when it is from an earlier day. persistAsync later writes fresh snapshots from a
 * background task, and each persist reloads persistThreshold from RemoteConfig.
 */
package anetwork.channel.traffic;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.ConfigStoreManager;
import mtopsdk.common.util.RemoteConfig;
import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;

public class TrafficStatistics {

    /**
     * Number of counted calls between persists. TrafficCounter.checkPersistTrigger reads it, and
     * loadThreshold overwrites it from RemoteConfig.
     */
    public static int persistThreshold = 20;

    private Context mContext;
    private TrafficUploader uploader;
    /**
     * Day of year used as today's date and as the store key for today's snapshot. It is set at
     * construction and refreshed on each persist.
     */
    private int currentDay;

    public TrafficStatistics(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("[TrafficStatistics] mContext can not be null.");
        }
        this.mContext = context.getApplicationContext();
        uploader = new UtTrafficUploader();
        currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        loadThreshold();
        // false selects recovery in TrafficStatsTask, which runs on a background thread after the
        // fields above are set.
        new TrafficStatsTask(this).execute(false);
    }

    public void persistAsync() {
        new TrafficStatsTask(this).execute(true);
    }

    final void persistTrafficStats() {
        TBSdkLog.d("ANet.TrafficStatistics", "[persistTrafficStatsTask] called");
        // Refreshed on each persist so a snapshot taken after midnight sees the new day.
        currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        Map<String, Long> domainStats = new HashMap<>();
        Map<String, TrafficCount> bizStats = TrafficCounter.getCounters();
        // Copies each counter's current value into a plain map so the snapshot can be serialized.
        // Counts added during the loop may or may not be included.
        for (Map.Entry<String, TrafficCount> entry : bizStats.entrySet()) {
            domainStats.put(entry.getKey(), entry.getValue().get());
        }

        TrafficStatsDO current = new TrafficStatsDO();
        current.bizIdDomainStats = domainStats;

        int lastDate = getLastDate();
        // on a day change the collected stats belong to the previous day and are uploaded
        if (lastDate >= 0 && lastDate != currentDay) {
            ConfigStoreManager.getInstance().saveConfigItem(mContext, "MtopConfigStore", "TRAFFIC_STATS_STORE.", "ITEM_DATE", String.valueOf(currentDay));
            TrafficCounter.reset();
            current.setDate(lastDate);
            upload(current);
        } else {
            current.setDate(currentDay);
            // A negative lastDate means no date was stored, or it failed to parse, so today's date
            // is written first.
            if (lastDate < 0) {
                ConfigStoreManager.getInstance().saveConfigItem(mContext, "MtopConfigStore", "TRAFFIC_STATS_STORE.", "ITEM_DATE", String.valueOf(currentDay));
            }
            // Set to today so the snapshot below is stored under today's key.
            lastDate = currentDay;
        }
        // serializeStats returns null on a serialization error; the blank check then skips saving.
        String jsonData = serializeStats(current);
        if (StringUtils.isNotBlank(jsonData)) {
            ConfigStoreManager.getInstance().saveConfigItem(mContext, "MtopConfigStore", "TRAFFIC_STATS_STORE.", String.valueOf(lastDate), jsonData);
        }
        // Reloaded after every persist so a remote change to the threshold applies to the
        // following counts.
        loadThreshold();
    }

    final void recoverTrafficStats() {
        TBSdkLog.d("ANet.TrafficStatistics", "[recoveryTrafficStatsTask] called");
        int lastDate = getLastDate();
        // No stored date means there is nothing to recover.
        if (lastDate >= 0) {
            // The stored date moves to today before the snapshot is read, so the read uses the
            // lastDate captured above.
            ConfigStoreManager.getInstance().saveConfigItem(mContext, "MtopConfigStore", "TRAFFIC_STATS_STORE.", "ITEM_DATE", String.valueOf(currentDay));
            String trafficStatsDOStr = ConfigStoreManager.getInstance().getConfigItem(mContext, "MtopConfigStore", "TRAFFIC_STATS_STORE.", String.valueOf(lastDate));
            TrafficStatsDO trafficStatsDO = null;
            try {
                if (StringUtils.isNotBlank(trafficStatsDOStr)) {
                    trafficStatsDO = JSON.parseObject(trafficStatsDOStr, TrafficStatsDO.class);
                }
            } catch (Exception e) {
                TBSdkLog.e("ANet.TrafficStatistics", "[recoveryTrafficStats] parse trafficStatsDOStr error. ---" + e.toString());
            }
            if (trafficStatsDO != null) {
                // A snapshot from today is added back into the counters, so counts from before a
                // restart continue. One from another day is uploaded instead and not restored.
                if (lastDate == currentDay) {
                    if (trafficStatsDO.bizIdDomainStats != null) {
                        for (Map.Entry<String, Long> entry : trafficStatsDO.bizIdDomainStats.entrySet()) {
                            TrafficCounter.addBizStats(entry.getKey(), entry.getValue().longValue());
                        }
                    }
                } else {
                    upload(trafficStatsDO);
                }
            }
        }
    }

    private void upload(TrafficStatsDO trafficStatsDO) {
        if (uploader != null) {
            uploader.upload(trafficStatsDO);
        }
    }

    private int getLastDate() {
        // -1 stands for no stored date; it is also returned when the stored text is not an
        // integer.
        int lastDate = -1;
        String dateStr = ConfigStoreManager.getInstance().getConfigItem(mContext, "MtopConfigStore", "TRAFFIC_STATS_STORE.", "ITEM_DATE");
        if (!StringUtils.isBlank(dateStr)) {
            try {
                lastDate = Integer.parseInt(dateStr);
            } catch (Exception e) {
                TBSdkLog.e("ANet.TrafficStatistics", "[parseLastDate] parse mLastDateStr error ---", e);
            }
        }
        return lastDate;
    }

    private String serializeStats(TrafficStatsDO trafficStatsDO) {
        if (trafficStatsDO == null) {
            // An empty result, like a null result from a serialization failure, makes the caller
            // skip saving.
            return "";
        }
        String result = null;
        try {
            result = JSON.toJSONString(trafficStatsDO);
        } catch (Exception e) {
            TBSdkLog.e("ANet.TrafficStatistics", "[serializeToJson] Serialieze TrafficStatsDO to Json error . ---" + e.toString());
        }
        return result;
    }

    private void loadThreshold() {
        persistThreshold = RemoteConfig.getInstance().persistTrafficThreshold;
    }

    /**
     * Serializable record of one day's totals: the day of year, and a map from counter key to
     * total, converted to and from JSON with fastjson.
     */
    static class TrafficStatsDO implements Serializable {

        private static final long serialVersionUID = 826010711592549463L;

        private int date;

        public Map<String, Long> bizIdDomainStats = null;

        public TrafficStatsDO() {
        }

        public int getDate() {
            return date;
        }

        public void setDate(int date) {
            this.date = date;
        }

        @Override
        public String toString() {
            StringBuilder buf = new StringBuilder("TrafficStatsDO [");
            buf.append(" date=").append(date);
            buf.append(", bizIdDomainStats=").append(bizIdDomainStats);
            buf.append("]");
            return buf.toString();
        }

        public boolean isValid() {
            // Uploaders send only records with a non-negative date and at least one counter.
            return this.date >= 0 && this.bizIdDomainStats != null && !this.bizIdDomainStats.isEmpty();
        }
    }
}
