/*
 * Builds a periodic traffic and power report and sends it as one performance event.
 * dumpTrafficPower runs at most once per three hours, using a timestamp kept in MonitorSPCache. It
 * diffs the current traffic snapshot against the one saved by the previous run, then reads and
 * resets TrafficMonitor's report, overflow and degrade texts. It then dumps threads, broadcasts a
 * power-monitor intent and reads battery usage from PowerUsageInfo. Each stage has its own try
 * block, so a failing stage leaves its defaults (zeros, -1 or null) in the report instead of
 * aborting it.
 */
package com.alipay.mobile.logmonitor.analysis;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.alipay.mobile.logmonitor.analysis.power.BatterySipper;
import com.alipay.mobile.logmonitor.analysis.power.PowerUsageInfo;
import com.alipay.mobile.logmonitor.util.MonitorSPCache;
import com.alipay.mobile.logmonitor.util.UserDiagnostician;
import com.alipay.mobile.logmonitor.util.stack.ThreadDumpHelper;
import com.alipay.mobile.monitor.analysis.power.TrafficConsumeInfo;
import com.alipay.mobile.monitor.power.degrade.PowerDegradeManager;
import com.alipay.mobile.monitor.trafic.degrade.TrafficMonitor;

import java.util.concurrent.TimeUnit;

public class TraficPowerSipper {

    /**
     * Lazily created singleton, guarded by the class lock in getInstance.
     */
    private static TraficPowerSipper instance;
    final Context context;

    private TraficPowerSipper(Context context) {
        // Keeps the application context rather than the one passed in, so this long-lived
        // singleton does not keep an Activity or other short-lived context reachable.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the context argument
     * is ignored once the instance exists.
     */
    public static synchronized TraficPowerSipper getInstance(Context context) {
        if (instance == null) {
            instance = new TraficPowerSipper(context);
        }

        return instance;
    }

    /**
     * Steps run in a fixed order: time gate, traffic delta, TrafficMonitor texts, thread dumps and
     * battery stats, overflow recheck, then a single report. The method is final and returns
     * nothing; its results go to the trace log, shared preferences and the monitor logger.
     */
    public final void dumpTrafficPower() {
        long lastTime = MonitorSPCache.getInstance(context).getLong(
            "lastTraficPowerDump", 0);
        long curTime = System.currentTimeMillis();

        // Dump at most once every three hours
        long delta = Math.abs(curTime - lastTime);
        // Math.abs makes a clock moved backwards count by its distance too. With no stored time
        // the default 0 yields a huge delta, so the first call proceeds; last run at 10:00 and now
        // 12:30 gives 2.5 h, which returns early.
        long thresholdPeriod =  TimeUnit.HOURS.toMillis(3);
        if (delta < thresholdPeriod) {
            return;
        }

        // The new timestamp is saved before any collection, so a later failure still blocks
        // another attempt for three hours.
        MonitorSPCache.getInstance(context).putLong(
            "lastTraficPowerDump", curTime);

        // Defaults used when the traffic stage throws: a three-hour period and zero byte counts.
        long curPeriod = 3;
        long startTime = 0;
        long endTime = 0;
        long wifiUploadSize = 0;
        long wifiDownloadSize = 0;
        long mobileUploadSize = 0;
        long mobileDownloadSize = 0;
        long totalUploadSize = 0;
        long totalDownloadSize = 0;

        long powerCpuTime = 0;
        long powerWakelockSize = 0;
        long powerWifilockTime = 0;
        double powerTcpPower = 0;
        long powerWifiscanTime = 0;
        long powerGPSTime = 0;
        long powerSensorTime = 0;
        long WifiRunningTime = 0;
        double TotalPower = 0;

        try {
            TrafficConsumeInfo lastConsumeInfo = new TrafficConsumeInfo(context);
            // The previous snapshot comes from shared preferences; its load time becomes the
            // report's startTime.
            lastConsumeInfo.readFromSP(MonitorSPCache.getInstance(context).getSharedPreferences());
            startTime = lastConsumeInfo.getLoadSecondTime();
            LoggerFactory.getTraceLogger().info("TraficPowerSipper",
                "lastConsumeInfo:" + lastConsumeInfo.toString());

            TrafficConsumeInfo curConsumeInfo = new TrafficConsumeInfo(context);
            curConsumeInfo.load(false);
            // The absolute current counters are persisted before subtraction modifies this object,
            // so the next run compares against raw values, not against this delta.
            curConsumeInfo.writeToSP(MonitorSPCache.getInstance(context).getSharedPreferences());
            endTime = curConsumeInfo.getLoadSecondTime();
            LoggerFactory.getTraceLogger().info("TraficPowerSipper",
                "curConsumeInfo:" + curConsumeInfo.toString());

            // No previous snapshot yet, nothing to compare against
            if (lastConsumeInfo.getLoadSecondTime() <= 0) {
                // This return leaves the whole method, so no report is sent on this run, but the
                // timestamp and the new snapshot are already stored for the next one.
                return;
            }

            // Subtraction turns curConsumeInfo in place into the difference since the previous
            // snapshot; all the sizes read below are deltas.
            curConsumeInfo.subtraction(lastConsumeInfo);

            LoggerFactory.getTraceLogger().info("TraficPowerSipper",
                "resultConsumeInfo:" + curConsumeInfo.toString());
            wifiUploadSize = curConsumeInfo.getWifiTxBytes();
            wifiDownloadSize = curConsumeInfo.getWifiRxBytes();
            mobileUploadSize = curConsumeInfo.getGprsTxBytes();
            mobileDownloadSize = curConsumeInfo.getGprsRxBytes();
            totalUploadSize = curConsumeInfo.getTotalTxBytes();
            totalDownloadSize = curConsumeInfo.getTotalRxBytes();

            // Integer division by 3600 seconds, e.g. 9000 gives 2 and anything under 3600 gives 0,
            // which skips the overflow recheck further down.
            curPeriod = curConsumeInfo.getLoadSecondTime() / TimeUnit.HOURS.toSeconds(1);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("TraficPowerSipper", e);
        }

        String trafficReportDesc = null;
        boolean trafficReportSize = false;
        String trafficOverflowDesc = null;
        boolean trafficOverflowSize = false;
        String trafficDegradeDesc = null;
        boolean trafficDegradeSize = false;
        try {
            trafficReportDesc = TrafficMonitor.getInstance(context).getReportInfo();
            // A null or empty text leaves its flag false; a non-empty one is also written to the
            // trace log at error level.
            trafficReportSize = !TextUtils.isEmpty(trafficReportDesc);
            if (trafficReportSize) {
                LoggerFactory.getTraceLogger().error("TraficPowerSipper", trafficReportDesc);
            }

            trafficOverflowDesc = TrafficMonitor.getInstance(context).getOverflowInfo();
            trafficOverflowSize = !TextUtils.isEmpty(trafficOverflowDesc);
            if (trafficOverflowSize) {
                LoggerFactory.getTraceLogger().error("TraficPowerSipper", trafficOverflowDesc);
            }

            trafficDegradeDesc = TrafficMonitor.getInstance(context).getDegradeInfo();
            trafficDegradeSize = !TextUtils.isEmpty(trafficDegradeDesc);
            if (trafficDegradeSize) {
                LoggerFactory.getTraceLogger().error("TraficPowerSipper", trafficDegradeDesc);
            }

            // Counters are reset only after all three texts are read; if an earlier call throws,
            // the reset is skipped.
            TrafficMonitor.getInstance(context).resetTraffic();
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("TraficPowerSipper", e);
        }

        // -1 marks battery values that could not be obtained.
        float consumeBatteryLevel = -1.0F;
        float consumeBatteryLevelReal = -1.0F;
        int consumeBatteryIndex = -1;
        PowerUsageInfo powerStatsCollector = null;
        try {
            new ThreadDumpHelper(context).dumpCurrentProcess();
            // Dumps threads of this process and of the package's ":push" process.
            ThreadDumpHelper.dumpProcess(context, context.getPackageName() + ":push");
            if (UserDiagnostician.isMainProcessRunning(context)) {
                Intent intent = new Intent("monitor.action.MONITOR_POWER");
                // setPackage limits delivery of the broadcast to receivers in this app's own
                // package.
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            } else {
                LoggerFactory.getTraceLogger().info("TraficPowerSipper", " Wallet process in not runnning.");
            }

            powerStatsCollector = new PowerUsageInfo(context);
            // Fall back to the CPU time of the thread dump when no power stats are available
            if (!powerStatsCollector.isStatsAvailable()) {
                long cpuTime = ThreadDumpHelper.getCpuTime();
                // getCpuTime returns -1 when no CPU time is available; either way this branch only
                // logs.
                if (cpuTime != -1) {
                    LoggerFactory.getTraceLogger().warn("ThreadDumpHelper",
                        "CPU Run Time: ### cpuTime=" + cpuTime);
                    LoggerFactory.getTraceLogger().warn("monitor",
                        "CPU Run Time: ### cpuTime=" + cpuTime);
                } else {
                    LoggerFactory.getTraceLogger().warn("ThreadDumpHelper", "runtime==null");
                }
            }
            consumeBatteryIndex = powerStatsCollector.getConsumeBatteryIndex();
            consumeBatteryLevelReal = powerStatsCollector.getConsumeBatteryLevel();
        } catch (Throwable t) {
            // Clearing the collector skips the battery block below, so consumeBatteryLevel stays
            // -1 and all power fields stay zero.
            powerStatsCollector = null;
            LoggerFactory.getTraceLogger().error("TraficPowerSipper", t);
        }

        if (powerStatsCollector != null) {
            try {
                BatterySipper batterySipper = powerStatsCollector.getBatterySipper();
                // The degrade check runs with the real level even when no sipper is available.
                PowerDegradeManager.getInstance(context).checkPowerDegrade(consumeBatteryLevelReal, batterySipper);
                if (batterySipper != null) {
                    powerCpuTime = batterySipper.cpuTime;
                    powerWakelockSize = batterySipper.wakeLockTime;
                    powerWifilockTime = batterySipper.wifiLockTime;
                    powerTcpPower = batterySipper.tcpPower;
                    powerWifiscanTime = batterySipper.wifiScanTime;
                    powerGPSTime = batterySipper.gpsTime;
                    powerSensorTime = batterySipper.sensorTime;
                    WifiRunningTime = batterySipper.wifiRunningTime;
                    TotalPower = batterySipper.totalPower;
                }
                // Only report the battery level when the consumption is noticeable
                if (batterySipper == null
                    || !(TotalPower < 100000.0 && powerSensorTime < 700000L && powerWifiscanTime < 1000000L)) {
                    // The real level is reported when there is no sipper or any one threshold is
                    // reached, e.g. TotalPower 50000 with sensor time 800000 is reported, while
                    // 50000, 600000 and 900000 together give -1.
                    consumeBatteryLevel = consumeBatteryLevelReal;
                } else {
                    consumeBatteryLevel = -1.0F;
                }
            } catch (Throwable t) {
                // On failure the real level is still reported and TotalPower is zeroed, but power
                // fields already copied from the sipper keep their values.
                consumeBatteryLevel = consumeBatteryLevelReal;
                LoggerFactory.getTraceLogger().error("TraficPowerSipper", t);
                TotalPower = 0;
            }
        }

        if (curPeriod > 0) {
            // Byte totals become thousands of bytes and are compared with the per-hour limits
            // multiplied by whole hours, e.g. two hours against a 50000 download limit trigger
            // above 100000. This can set the overflow flag even when TrafficMonitor's overflow
            // text was empty.
            long downloadSize = totalDownloadSize / 1000;
            long uploadSize = totalUploadSize / 1000;
            if (downloadSize > (curPeriod * TrafficMonitor.getInstance(context).getDownloadOverflowSize())
                || uploadSize > (curPeriod * TrafficMonitor.getInstance(context).getUploadOverflowSize())
            || (totalDownloadSize + totalUploadSize) / 1000 > curPeriod
                             * TrafficMonitor.getInstance(context).getTotalOverflowSize()) {
                trafficOverflowSize = true;
            }
        }

        LoggerFactory.getTraceLogger().info(
            "TraficPowerSipper",
            "startTime=" + startTime + ",endTime=" + endTime + ",totalUploadSize="
                + totalUploadSize + ",totalDownloadSize=" + totalDownloadSize+"consumeBatteryLevel="+consumeBatteryLevel+"consumeBatteryIndex="+consumeBatteryIndex
                + "trafficReportDesc="+trafficReportDesc+"trafficOverflowDesc="+trafficOverflowDesc+"trafficDegradeDesc="+trafficDegradeDesc);
        // Every value becomes a string parameter on one event; description texts go in as they
        // are, possibly null.
        Performance performance = new Performance();
        performance.addExtParam("startTime", Long.toString(startTime));
        performance.addExtParam("endTime", Long.toString(endTime));
        performance.addExtParam("wifiUploadSize", Long.toString(wifiUploadSize));
        performance.addExtParam("wifiDownloadSize", Long.toString(wifiDownloadSize));
        performance.addExtParam("mobileUploadSize", Long.toString(mobileUploadSize));
        performance.addExtParam("mobileDownloadSize", Long.toString(mobileDownloadSize));
        performance.addExtParam("totalUploadSize", Long.toString(totalUploadSize));
        performance.addExtParam("totalDownloadSize", Long.toString(totalDownloadSize));
        performance.addExtParam("trafficInterval", Long.toString(curPeriod));
        performance.addExtParam("totalSize", Long.toString(totalDownloadSize + totalUploadSize));
        performance.addExtParam("consumeBatteryLevel", Float.toString(consumeBatteryLevel));
        performance.addExtParam("consumeBatteryLevelReal", Float.toString(consumeBatteryLevelReal));
        performance.addExtParam("consumeBatteryIndex", Integer.toString(consumeBatteryIndex));
        performance.addExtParam("trafficReport", Boolean.toString(trafficReportSize));
        performance.addExtParam("trafficReportDesc", trafficReportDesc);
        
        performance.addExtParam("trafficOverflow", Boolean.toString(trafficOverflowSize));
        performance.addExtParam("trafficOverflowDesc", trafficOverflowDesc);
        performance.addExtParam("trafficDegrade", Boolean.toString(trafficDegradeSize));
        performance.addExtParam("trafficDegradeDesc", trafficDegradeDesc);
        
        performance.addExtParam("powerCpuTime",Long.toString(powerCpuTime));
        performance.addExtParam("powerWakelockTime",Long.toString(powerWakelockSize));
        performance.addExtParam("powerWifilockTime",Long.toString(powerWifilockTime));
        performance.addExtParam("powerTcpPower",Double.toString(powerTcpPower));
        performance.addExtParam("powerWifiscanTime",Long.toString(powerWifiscanTime));
        performance.addExtParam("powerGPSTime",Long.toString(powerGPSTime));
        performance.addExtParam("powerSensorTime",Long.toString(powerSensorTime));
        performance.addExtParam("WifiRunningTime",Long.toString(WifiRunningTime));
        performance.addExtParam("TotalPower",Double.toString(TotalPower));
        
        performance.setSubType("TrafficPowerReport");
        LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_PERFORMANCE,
            performance);
        // Flushes the log context right after queuing the event.
        LoggerFactory.getLogContext().flush(true);
    }
}
