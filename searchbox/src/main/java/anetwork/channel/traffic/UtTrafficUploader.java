/*
 * Sends a day's traffic snapshot to the AppMonitor statistics service as one measurement per host.
 * The constructor registers a NetworkSDK/TrafficStats monitor point with date, bizId, isBackground
 * and host dimensions and a size measure. upload formats the record's day of year as a yyyy-MM-dd
 * date, groups counter keys by their first two $-separated parts, and commits each host's total
 * with those dimensions. Errors from registering and from committing are logged rather than
 * thrown.
 */
package anetwork.channel.traffic;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.Stat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog$LogEnable;

public class UtTrafficUploader implements TrafficUploader {

    public UtTrafficUploader() {
        registerMonitor();
    }

    @Override
    public void upload(TrafficStatistics.TrafficStatsDO trafficStatsDO) {
        TBSdkLog.d("ANet.UTUploadTrafficStats", "[upload] called");
        // Records with a negative date or a null or empty map are ignored.
        if (trafficStatsDO != null && trafficStatsDO.isValid()) {
            String date = formatDate(trafficStatsDO.getDate());
            Map<String, Map<String, Long>> groupedStats = groupStats(trafficStatsDO);
            for (Map.Entry<String, Map<String, Long>> entry : groupedStats.entrySet()) {
                // Each group key is split on $ again; a key with fewer than two parts skips the
                // whole group.
                String bizInfo[] = StringUtils.splitString(entry.getKey(), "\\$");
                if (bizInfo != null && bizInfo.length >= 2) {
                    Map<String, Long> hostStats = entry.getValue();
                    if (TBSdkLog.isLogEnable(TBSdkLog$LogEnable.DebugEnable)) {
                        StringBuilder buf = new StringBuilder();
                        buf.append("[upload] ");
                        buf.append("module=").append("NetworkSDK");
                        buf.append(", monitorPoint=").append("TrafficStats");
                        buf.append(", date=").append(date);
                        buf.append(", bizId=").append(bizInfo[0]);
                        buf.append(", isBackground=").append(bizInfo[1]);
                        buf.append(", hostStats=").append(hostStats);
                        TBSdkLog.d("ANet.UTUploadTrafficStats", buf.toString());
                    }
                    // One try wraps the whole host loop, so a failure stops the remaining hosts of
                    // this group but not the other groups.
                    try {
                        for (Map.Entry<String, Long> item : hostStats.entrySet()) {
                            Map<String, String> dimensionMap = new HashMap<String, String>();
                            dimensionMap.put("date", date);
                            dimensionMap.put("bizId", bizInfo[0]);
                            dimensionMap.put("isBackground", bizInfo[1]);
                            dimensionMap.put("host", item.getKey());
                            DimensionValueSet dimension = DimensionValueSet.create();
                            dimension.v(dimensionMap);
                            // Each host's total is committed as the size measure of the point
                            // registered in the constructor.
                            Stat.commit("NetworkSDK", "TrafficStats", dimension, item.getValue().doubleValue());
                        }
                    } catch (Throwable e) {
                        TBSdkLog.w("ANet.UTUploadTrafficStats", "[upload]upload traffic Stats error." + e.toString());
                    }
                }
            }
        }
    }

    private String formatDate(int date) {
        Calendar cl = Calendar.getInstance();
        // The day-of-year is placed in the current year, so 42 becomes February 11 of this year;
        // a day later than today belongs to the previous year.
        if (date > cl.get(Calendar.DAY_OF_YEAR)) {
            cl.add(Calendar.YEAR, -1);
        }
        // Setting DAY_OF_YEAR after adjusting the year keeps the current time of day, which the
        // yyyy-MM-dd pattern ignores.
        cl.set(Calendar.DAY_OF_YEAR, date);
        Date d = cl.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String formated = sdf.format(d);
        return formated;
    }

    // groups "bizId$isBackground$host" keys into bizId$isBackground -> (host -> size)
    private Map<String, Map<String, Long>> groupStats(TrafficStatistics.TrafficStatsDO trafficStatsDO) {
        // Example: keys "b$1$h1" with 10 and "b$1$h2" with 5 land in one group for b and 1,
        // mapping h1 to 10 and h2 to 5. Keys with fewer than three parts are dropped, and a
        // repeated host within a group keeps the last value.
        Map<String, Map<String, Long>> groupedStats = new HashMap<String, Map<String, Long>>();
        for (Map.Entry<String, Long> entry : trafficStatsDO.bizIdDomainStats.entrySet()) {
            String bizInfo[] = StringUtils.splitString(entry.getKey(), "\\$");
            if (bizInfo != null && bizInfo.length >= 3) {
                String bizKey = StringUtils.concatStr2LowerCase(bizInfo[0], bizInfo[1]);
                Map<String, Long> hostStats = groupedStats.get(bizKey);
                if (hostStats == null) {
                    hostStats = new HashMap<String, Long>();
                }
                hostStats.put(bizInfo[2], entry.getValue());
                // Storing the map back adds a newly created host map; for an existing map, it
                // rewrites the same reference.
                groupedStats.put(bizKey, hostStats);
            }
        }
        return groupedStats;
    }

    private void registerMonitor() {
        try {
            DimensionSet dimensionSet = DimensionSet.create();
            // These dimension names must match the keys put into dimensionMap in upload.
            dimensionSet.addDimension("date").addDimension("bizId").addDimension("isBackground").addDimension("host");

            MeasureSet measureSet = MeasureSet.create();
            measureSet.addMeasure("size");
            // A registration failure is only logged; upload still calls commit, whose errors are
            // caught there.
            AppMonitor.register("NetworkSDK", "TrafficStats", measureSet, dimensionSet);
        } catch (Throwable e) {
            TBSdkLog.e("ANet.UTUploadTrafficStats", "[registerAppMonitor] register appmonitor error ---" + e.toString());
        }
    }
}
