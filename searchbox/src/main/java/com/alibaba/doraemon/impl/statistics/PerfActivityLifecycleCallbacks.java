/*
 * Tracks activity lifecycle timestamps and custom duration cases in static state, and turns them
 * into page-switch and performance events. While page perf statistics are on, onActivityCreated
 * records an entry keyed by the activity's simple class name in an insertion-ordered map.
 * onActivityStarted, onActivityResumed and onActivityPaused fill in timestamps, and
 * onActivityDestroyed drops the entry. On each resume the entry is moved to the end of the map,
 * and the last other entry is taken as the page being left, from which a switch time is logged.
 * Custom duration cases take their start time from an activity's resume time, a recorded fragment
 * time or the current time, and log the elapsed time when ended.
 */
package com.alibaba.doraemon.impl.statistics;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.doraemon.DoraemonLog;
import com.alibaba.doraemon.impl.statistics.ut.DoraemonUT;
import com.alibaba.doraemon.lifecycle.ActivityLifecycleCallbacksCompat;
import com.alibaba.doraemon.statistics.AutoStatistics;

import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class PerfActivityLifecycleCallbacks extends ActivityLifecycleCallbacksCompat{

	private static final String TAG = "PerfActivityLifecycleCallbacks";
	/**
	 * Insertion order matters: onActivityResumed re-inserts the resumed entry so the map ends with
	 * the latest resumed page, and the last other entry is treated as the previous page.
	 * Activities of the same class share one entry.
	 */
	static LinkedHashMap<String, ActivityPerfInfo> mActivityStack = new LinkedHashMap<String, ActivityPerfInfo>();
	static ConcurrentHashMap<String, Long> mFragmentSwitch = new  ConcurrentHashMap<String, Long>();
	/**
	 * Only gates the creation of entries; the other callbacks act on whatever entries exist, and
	 * stopping clears them.
	 */
	private static boolean mPagePerfStatisticsStart = false;
	private static AutoStatistics.Filter mPageFilter = null;
	
	/**
	 * Keyed by case name. Starting a case with an existing name replaces it, and ending a case
	 * leaves it in the map, so ending it twice logs twice from the same start.
	 */
	private static ConcurrentHashMap<String, StatisticsCase> mStatisticsCases = new ConcurrentHashMap<String, StatisticsCase>(10);

	public PerfActivityLifecycleCallbacks() {

	}

	public static void startPagePerfStatistics(AutoStatistics.Filter filter){
		mPagePerfStatisticsStart = true;
		mPageFilter = filter;
	}
	
	public static void stopPagePerfStatistics(){
		mPagePerfStatisticsStart = false;
		mActivityStack.clear();
	}
	
	public static void startPagePathStatistics(){
	    //nothing to do
	}
	
	public static void stopPagePathStatistics(){
	 //nothing to do
	}
	
	/**
	 * The type selects the start time: 1 uses the resume time of the activity named fromTag, 2
	 * uses the time recorded for the fragment named fromTag, and any other value uses now. For
	 * types 1 and 2 an unknown fromTag gives a start of 0, so the later duration equals the raw
	 * clock value.
	 */
	public static void startCustomDurationStatistics(int type,String caseName, int event, String eventName, String actionName,String fromTag){

		StatisticsCase stCase = new StatisticsCase();
		stCase.mtype = type;
		stCase.mCaseName = caseName;
		stCase.mEventId = event;
		stCase.mEventName = eventName;
		stCase.mActionName = actionName;
		
		switch(type){
			case 1:// activity
				stCase.mStartTime = getStartTimeForActivity(fromTag);
				break;
			case 2:// fragment
				stCase.mStartTime = getFragmentSwitchTime(fromTag);
				break;
			default:
				stCase.mStartTime = System.currentTimeMillis();
				break;
		}
		 
		mStatisticsCases.put(caseName, stCase);
		
	}
	
	public static void endCustomDurationStatistics(String caseName){
		StatisticsCase stCase = mStatisticsCases.get(caseName);
		if(stCase != null){
			 // Example: a case started from an activity resumed at 1000 and ended at 1750 logs a
			 // duration of 750 ms.
			 Long duration = System.currentTimeMillis() - stCase.mStartTime;
			 StatisticsLog.logPerfEvent(stCase.mCaseName, stCase.mEventId, duration, stCase.mActionName, stCase.mEventName);
		}
	  
	}
	
	public static void addFragmentSwitch(String fragmentName,long time){
		mFragmentSwitch.put(fragmentName, Long.valueOf(time));
	}
	
	public static long getFragmentSwitchTime(String fragmentName){
		 Long time = mFragmentSwitch.get(fragmentName);
		 return time == null ? 0 : time.longValue();
	}

	public static long getStartTimeForActivity(String fromTag) {

		ActivityPerfInfo info = mActivityStack.get(fromTag);
		return  info == null ? 0 : info.resume;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		
		// Activities created before statistics start get no entry, and the later callbacks skip
		// them because their lookups return null.
		if(mPagePerfStatisticsStart){
			try {
				long startTime = System.currentTimeMillis();
				String name = activity.getClass().getSimpleName();
				if(!needFilterByActivity(name)){
					ActivityPerfInfo info = new ActivityPerfInfo();
					info.name = activity.getClass().getSimpleName();
					info.create = startTime;
					
					// Removing first moves a re-created activity's entry to the end of the map,
					// since put on an existing key keeps its old position.
					if (mActivityStack.containsKey(name)) {
						mActivityStack.remove(name);
					}
					mActivityStack.put(name, info);
				}
			} catch (Throwable e) {
				DoraemonLog.e(TAG, "onActivityCreated failed", e);
			}
		}
	}
	
	/**
	 * True only when a filter is set and it accepts the name for filtering; with no filter every
	 * activity is tracked.
	 */
	private boolean needFilterByActivity(String name) {
		if(mPageFilter != null && mPageFilter.doFilter(name)){
			return true;
		}
		return false;
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		try {
			String name = activity.getClass().getSimpleName();
			// Runs whether or not statistics are on and ignores the filter; with two live
			// instances of one class, destroying either removes their shared entry.
			mActivityStack.remove(name);
		} catch (Throwable e) {
			DoraemonLog.d(TAG, "onActivityDestroyed failed", e);
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {

		try {
			long pauseTime = System.currentTimeMillis();
			String name = activity.getClass().getSimpleName();
			if(!needFilterByActivity(name)){
				ActivityPerfInfo info = mActivityStack.get(name);
				// Only tracked activities get a pause time and a DoraemonUT.leavePage report.
				if (info != null) {
					info.pause = pauseTime;
					DoraemonUT.leavePage(name);
				}
			}
		} catch (Throwable e) {
			DoraemonLog.d(TAG, "onActivityPaused failed", e);
		}

	}

	@Override
	public void onActivityResumed(Activity activity) {

		try {
			long resumeTime = System.currentTimeMillis();
			String name = activity.getClass().getSimpleName();
			// Remove followed by put moves the entry to the end of the map, which the loop below
			// relies on.
			if (!needFilterByActivity(name) && mActivityStack.containsKey(name)) {
				ActivityPerfInfo info = mActivityStack.remove(name);
				info.resume = resumeTime;			
				mActivityStack.put(name, info);
				// the last entry other than the resumed activity is the page switched from
				ActivityPerfInfo lastInfo = null;
				// Walks the whole map and keeps the last entry whose name differs from the resumed
				// one; since the resumed entry is now last, this is the most recently resumed or
				// created other page.
				for (String key : mActivityStack.keySet()) {
					ActivityPerfInfo tempInfo = mActivityStack.get(key);					
					lastInfo = TextUtils.equals(tempInfo.name, info.name) ? lastInfo : tempInfo;					
				}
				if (lastInfo != null) {					
					// A switch is logged only when this page paused no later than the previous
					// one; the flag is true when the previous page paused before this one was
					// created. Example: previous paused at 5000, this page created at 5100 and
					// resumed at 5400 with pause still 0, so 400 ms is logged with "true".
					if (info.pause <= lastInfo.pause) {
						if (lastInfo.pause < info.create) {
							StatisticsLog.logPageSwitch(lastInfo.name, info.name, info.resume - lastInfo.pause, "true");
						} else {
							StatisticsLog.logPageSwitch(lastInfo.name, info.name, info.resume - lastInfo.pause, "false");
						}
					}
				}
				DoraemonUT.enterPage(name);
			}
		} catch (Throwable e) {
			DoraemonLog.e(TAG, "onActivityResumed failed", e);
		}

	}

	@Override
	public void onActivityStarted(Activity activity) {
		try {
			long startTime = System.currentTimeMillis();
			String name = activity.getClass().getSimpleName();
			if(!needFilterByActivity(name)){
				ActivityPerfInfo info = mActivityStack.get(name);
				if (info != null) {
					info.start = startTime;
				}
			}
		} catch (Throwable e) {
			DoraemonLog.e(TAG, "onActivityStarted failed", e);
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {

	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

	/**
	 * Timestamps are milliseconds from System.currentTimeMillis, with 0 meaning that callback has
	 * not yet run for this entry.
	 */
	class ActivityPerfInfo {
		public String name;
		public long create;
		public long start;
		public long resume;
		public long pause;

		ActivityPerfInfo() {
			this.name = "";
			this.create = 0l;
			this.start = 0l;
			this.resume = 0l;
			this.pause = 0l;
		}

		@Override
		public String toString() {
			return "" + name + " create:" + create + " start:" + start + " resume:" + resume + " pause:" + pause;
		}
	}
	
}
