/*
 * Thin static wrappers that report measures, events, durations, rates, faults and counts under the
 * module name WK to the statistics artifact obtained from Doraemon. Each call looks the artifact
 * up afresh and does nothing when it is absent, so reporting is optional. TimingStatistics
 * measures elapsed uptime between start and end and commits it as the totalTime measure through
 * commit.
 */
package com.alibaba.wukong.analytics;

import android.os.SystemClock;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class StatisticsTools {

    public static final String MODULE_NAME = "WK";
    
    public static final String MEASURE_TOTAL_TIME = "totalTime";

	/**
	 * Registers a single measure with its unit; event keys that carry dimensions and measures use
	 * the three-argument overload.
	 */
	public static void register(String key, String unit) {
    	Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
    	if (statistics != null) {
    		statistics.registerMeasure(MODULE_NAME, key, unit);
    	}
    }
	
	public static void register(String key, Set<String> dimensions, Set<String> measures) {
    	Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
    	if (statistics != null) {
    		statistics.registerStatEvent(MODULE_NAME, key, dimensions, measures);
    	}
    }
	
	/**
	 * Returns a new timer whether or not the artifact exists; the timer's later commit is what
	 * checks for it.
	 */
	public static TimingStatistics getTimingStatistics(String key) {
    	Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        return statistics != null ? new TimingStatistics(key) : new TimingStatistics(key);
	}
	
	public static void startDuration(String key, String subKey) {
		Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
    	if (statistics != null) {
    		statistics.startDurationStatistics(MODULE_NAME, key, subKey);
    	}
	}
	
	public static void endDuration(String key, String subKey) {
		Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
    	if (statistics != null) {
    		statistics.endDurationStatistics(MODULE_NAME, key, subKey);
    	}
	}
	
	/**
	 * Commits a duration the caller measured itself, instead of the startDuration and endDuration
	 * pair.
	 */
	public static void commitDuration(String key, double duration) {
		Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
    	if (statistics != null) {
    		statistics.commit(MODULE_NAME, key, duration);
    	}
	}
	
	public static void commit(String key, Map<String, String> dimension, Map<String, Double> measure) {
		Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
    	if (statistics != null) {
    		statistics.commitStatEvent(MODULE_NAME, key, dimension, measure);
    	}
	}
	
	public static void commitRateSuccess(String key) {
		Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
		if (statistics != null) {
			statistics.commitRateSuccess(MODULE_NAME, key);
		}
	}
	
	public static void commitRateSuccess(String key, String subKey) {
		Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
		if (statistics != null) {
			statistics.commitRateSuccess(MODULE_NAME, key, subKey);
		}
	}
	
	public static void commitRateFailure(String key, String code, String msg) {
		Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
		if (statistics != null) {
			statistics.commitRateFail(MODULE_NAME, key, code, msg);
		}
	}
	
	public static void commitRateFailure(String key, String subKey, String code, String msg) {
		Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
		if (statistics != null) {
			statistics.commitRateFail(MODULE_NAME, key, subKey, code, msg);
		}
	}
	
	public static void commitFaultEvent(int faultCode) {
		Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
		if (statistics != null) {
			statistics.commitFaultEvent(faultCode);
		}
	}
	
	public static void commitCountEvent(String key, double count) {
		Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
		if (statistics != null) {
			statistics.commitCountEvent(MODULE_NAME, key, count);
		}
	}
	
	public static void commitCountEvent(String key, String subKey, double count) {
		Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
		if (statistics != null) {
			statistics.commitCountEvent(MODULE_NAME, key, subKey, count);
		}
	}
	
	/**
	 * Holds one start time; each end call measures from it, so calling end twice reports two
	 * growing totals from the same start.
	 */
	public static class TimingStatistics {
		private String mKey;
		private long mUptime;
		
		public TimingStatistics(String key) {
			mKey = key;
		}
		
		/**
		 * Uses uptimeMillis, which excludes deep sleep and ignores wall-clock changes; must run
		 * before end, since mUptime otherwise stays 0 and the whole uptime is reported.
		 */
		public void start() {
			mUptime = SystemClock.uptimeMillis();
		}
		
		/**
		 * Example: start at uptime 1000 ms and end at 1450 ms commits totalTime 450.0 with the
		 * given dimensions; the no-argument end passes null dimensions.
		 */
		public void end(Map<String, String> dimensions) {
			Map<String, Double> measures = new HashMap<String, Double>();
			measures.put(MEASURE_TOTAL_TIME, Double.valueOf(SystemClock.uptimeMillis() - mUptime));
			commit(mKey, dimensions, measures);
		}
		
		public void end() {
			Map<String, Double> measures = new HashMap<String, Double>();
			measures.put(MEASURE_TOTAL_TIME, Double.valueOf(SystemClock.uptimeMillis() - mUptime));
			commit(mKey, null, measures);
		}
	}
}
