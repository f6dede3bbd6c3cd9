/*
 * Implements the Statistics interface in two layers. Offline duration events live in a local map
 * keyed by an event name or by a reqCode:spm pair, with a parallel list that records insertion
 * order so that at most twenty open events are held. Ending an event or sub-event reports it to
 * every registered StatisticsListener once the event is finished and has no open sub-events, then
 * drops it; these offline calls act only in debug or gray running mode. Online counters, rates,
 * measures, warnings and page events go to the AppMonitor, Stat, Alarm, Counter and DoraemonUT
 * APIs and are skipped in debug mode. The map and the list share the map's lock, and the listener
 * list has its own lock, which is taken after the map's whenever both are held.
 */
package com.alibaba.doraemon.impl.statistics;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.DoraemonLog;
import com.alibaba.doraemon.impl.statistics.aggregate.DurationEvent;
import com.alibaba.doraemon.impl.statistics.ut.DoraemonUT;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.doraemon.statistics.StatisticsListener;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.Transaction;
import com.alibaba.mtl.appmonitor.Alarm;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.mtl.appmonitor.Counter;
import com.alibaba.mtl.appmonitor.Stat;
import com.selrovel.protocol.log.BizLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StatisticsImpl implements Statistics {
	
	private static final String TAG = "StatisticsImpl";

	/**
	 * Event id passed to DoraemonUT.commitEvent by the recordStatistics branch for type 771,
	 * together with arg and the first extra value.
	 */
	private static final int CUSTOM_STATISTIC_LOGIN_FAIL = 66301;
	
   /**
    * Values of the type argument in recordStatistics: CASE_TYPE_ACTIVITY is accepted but does
    * nothing, CASE_TYPE_FRAGMENT enters a page and CASE_TYPE_CUSTOM leaves one.
    */
   public static final int CASE_TYPE_ACTIVITY = 1;
    
    public static final int CASE_TYPE_FRAGMENT = 2;
    
    public static final int CASE_TYPE_CUSTOM = 3;

    /**
     * Fixed event id that both commitWarnEvent overloads pass to DoraemonUT.commitPerfEvent, so
     * every warning shares it and is told apart by codeType and codeName.
     */
    private static final int WARN_EVENT_ID = 66306;

	/**
	 * 当前块耗时事件的最大缓存个数设置
	 */
	private static final int EVENT_MAX_SIZE = 20;
	
	/**
	 * 两个key间的分隔符
	 */
	private static final String KEY_SEPARATOR = ":";
    
    /**
     * 上下文的全局变量
     */
    Context mContext;
	
	/**
	 * 耗时事件回调的监听事件，多个事件同时注册
	 */
	private final List<StatisticsListener> mListeners = new ArrayList<StatisticsListener>();

    /**
	 * 当前耗时类型的事件列表的存储,key表示事件名称
	 */
	private final Map<String, DurationEvent> mDurationEvents = new HashMap<String, DurationEvent>();
	
	/**
	 * 按加入顺序存储事件key的列表
	 */
	private final List<String> mEventsList = new ArrayList<String>();
    
    public StatisticsImpl(Context context) {
        super();
        // The context goes to DoraemonUT before the field is set; in this class mContext is read
        // only to compare the host package name when the UT package is missing.
        DoraemonUT.setContext(context);
        this.mContext = context;
    }
    
    /**
     * This and the next three methods are plain delegations that add no checks, so init, uninit
     * and user id handling follow DoraemonUT's own rules.
     */
    @Override
    public void initTBS(Application application, String appkey, int channelId, String verName, String userId){
    	DoraemonUT.init(application, appkey, channelId, verName, userId);
    }
    
    @Override
    public void uninitTBS() {
    	DoraemonUT.uninit();
    }
    
    @Override
    public void setUid(String uid) {
    	DoraemonUT.setCurrentUserId(uid);
    }
    
    @Override
    public String getUid() {
    	return DoraemonUT.getCurrentUserId();
    }

	@Override
	public void startOffLineDurationStatistics(String eventName) {
		if (!TextUtils.isEmpty(eventName)) {
			//只有在debug模式和beta环境的情况下，才采集耗时时间
			int runningMode = Doraemon.getRunningMode();
			// The mode is read on every call, so an event started in debug mode and ended after
			// the mode changes is never ended here and stays in the map until it is evicted or
			// removed.
			if (!(runningMode == Doraemon.MODE_DEBUG || runningMode == Doraemon.MODE_GRAY)) {
				return;
			}
			// The event object is built outside the lock; only the map and list updates need it.
			DurationEvent event = new DurationEvent(eventName);
			synchronized (mDurationEvents) {
				// A repeated start with the same name replaces the stored event, so the old
				// event's sub-event state is lost, and it appends the name to the list a second
				// time.
				mDurationEvents.put(eventName, event);
				mEventsList.add(eventName);
				//超过20个的话，弹出之前的事件
				if (mEventsList.size() > EVENT_MAX_SIZE) {
					// Eviction is first in, first out by list position: with twenty keys held, the
					// twenty-first add makes the size 21, so index 0 leaves the list and its key
					// leaves the map, leaving twenty. If that key was stored again later, the map
					// entry removed is the current one.
					String popKey = mEventsList.remove(0);
					mDurationEvents.remove(popKey);
				}
			}
		}
	}
	
	@Override
	public void endOffLineDurationStatistics(String eventName) {
		if (!TextUtils.isEmpty(eventName)) {
			//只有在debug模式和beta环境的情况下，才采集耗时时间
			int runningMode = Doraemon.getRunningMode();
			if (!(runningMode == Doraemon.MODE_DEBUG || runningMode == Doraemon.MODE_GRAY)) {
				return;
			}
			synchronized (mDurationEvents) {
				// An end for a name that was never started, was evicted or has already completed
				// finds nothing and is ignored.
				DurationEvent event = mDurationEvents.get(eventName);
				if (event != null) {
					// The event is reported only when mIsFinished is set and mUnFinishedCount is
					// zero; otherwise it stays in the map, and a later sub-event end, whose branch
					// makes the same check, can report it.
					event.endEvent();
					//判断下事件是否完成
					if (event.mIsFinished && event.mUnFinishedCount == 0) {
						//如果事件完成，并且没有未完成的子事件，回调事件到监听器中
						synchronized (mListeners) {
							// Listeners are called synchronously on the caller's thread while both
							// the map lock and the listener lock are held, so a slow listener
							// delays every other statistics call that needs either lock. Each
							// listener sees the event before it is removed.
							for (StatisticsListener listener : mListeners) {
								listener.onDurationEvent(event);
							}
						}
						//清空当前表中的事件
						mDurationEvents.remove(eventName);
						// List.remove(Object) drops only the first occurrence, so after a repeated
						// start one copy of the key stays in the order list until it is evicted.
						mEventsList.remove(eventName);
					}
				}
			}
		}
	}
	
	@Override
	public void startOffLineSubDurationStatistics(String eventName,String subEventName) {
		if (!TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(subEventName)) {
			//只有在debug模式和beta环境的情况下，才采集耗时时间
			int runningMode = Doraemon.getRunningMode();
			if (!(runningMode == Doraemon.MODE_DEBUG || runningMode == Doraemon.MODE_GRAY)) {
				return;
			}
			synchronized (mDurationEvents) {
				DurationEvent event = mDurationEvents.get(eventName);
				// Sub-events attach only to a parent that is already started; without one the call
				// is ignored.
				if (event != null) {
					event.startSubEvent(subEventName);
				}
			}
		}
	}
	
	@Override
	public void endOffLineSubDurationStatistics(String eventName,String subEventName) {
		if (!TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(subEventName)) {
			//只有在debug模式和beta环境的情况下，才采集耗时时间
			int runningMode = Doraemon.getRunningMode();
			if (!(runningMode == Doraemon.MODE_DEBUG || runningMode == Doraemon.MODE_GRAY)) {
				return;
			}
			synchronized (mDurationEvents) {
				DurationEvent event = mDurationEvents.get(eventName);
				if (event != null) {
					// Ending a sub-event can complete the parent: once the parent's own end has
					// run and this was its last open sub-event, the check below reports and
					// removes it.
					event.endSubEvent(subEventName);
					//判断下事件是否完成
					if (event.mIsFinished && event.mUnFinishedCount == 0) {
						//如果事件完成，并且没有未完成的子事件，回调事件到监听器中
						synchronized (mListeners) {
							for (StatisticsListener listener : mListeners) {
								listener.onDurationEvent(event);
							}
						}
						//清空当前表中的事件
						mDurationEvents.remove(eventName);
						mEventsList.remove(eventName);
					}
				}
			}
		}
	}

	@Override
	public void startOffLineDurationStatistics(String reqCode, String spm) {
		if (!TextUtils.isEmpty(reqCode) && !TextUtils.isEmpty(spm)) {
			//只有在debug模式和beta环境的情况下，才采集耗时时间
			int runningMode = Doraemon.getRunningMode();
			if (!(runningMode == Doraemon.MODE_DEBUG || runningMode == Doraemon.MODE_GRAY)) {
				return;
			}
			DurationEvent event = new DurationEvent(reqCode, spm);
			// The key joins the two parts with the separator, for example reqCode "r1" and spm
			// "home" give "r1:home". The end and sub-event overloads rebuild the same key, so both
			// parts must match exactly. The separator is not escaped, so "a:b" with "c" and "a"
			// with "b:c" both give "a:b:c".
			String key = reqCode + KEY_SEPARATOR + spm;
			synchronized (mDurationEvents) {
				// This is the same bounded insert as the single-name start: duplicate keys are
				// appended again, and the oldest list entry is evicted once there are more than
				// twenty.
				mDurationEvents.put(key, event);
				mEventsList.add(key);
				//超过20个的话，弹出之前的事件
				if (mEventsList.size() > EVENT_MAX_SIZE) {
					String popKey = mEventsList.remove(0);
					mDurationEvents.remove(popKey);
				}
			}
		}
	}
	
	@Override
	public void endOffLineDurationStatistics(String reqCode, String spm) {
		if (!TextUtils.isEmpty(reqCode) && !TextUtils.isEmpty(spm)) {
			//只有在debug模式和beta环境的情况下，才采集耗时时间
			int runningMode = Doraemon.getRunningMode();
			if (!(runningMode == Doraemon.MODE_DEBUG || runningMode == Doraemon.MODE_GRAY)) {
				return;
			}
			// The rebuilt key must equal the one made at start, or the lookup finds nothing.
			String key = reqCode + KEY_SEPARATOR + spm;
			synchronized (mDurationEvents) {
				DurationEvent event = mDurationEvents.get(key);
				if (event != null) {
					event.endEvent();
					//判断下事件是否完成
					if (event.mIsFinished && event.mUnFinishedCount == 0) {
						//如果事件完成，并且没有未完成的子事件，回调事件到监听器中
						synchronized (mListeners) {
							for (StatisticsListener listener : mListeners) {
								listener.onDurationEvent(event);
							}
						}
						//清空当前表中的事件
						mDurationEvents.remove(key);
						mEventsList.remove(key);
					}
				}
			}
		}
	}
	
	@Override
	public void startOffLineSubDurationStatistics(String reqCode,String spm,String subSpm) {
		if (!TextUtils.isEmpty(reqCode) && !TextUtils.isEmpty(spm) && !TextUtils.isEmpty(subSpm)) {
			//只有在debug模式和beta环境的情况下，才采集耗时时间
			int runningMode = Doraemon.getRunningMode();
			if (!(runningMode == Doraemon.MODE_DEBUG || runningMode == Doraemon.MODE_GRAY)) {
				return;
			}
			String key = reqCode + KEY_SEPARATOR + spm;
			synchronized (mDurationEvents) {
				DurationEvent event = mDurationEvents.get(key);
				if (event != null) {
					// subSpm names the sub-event inside the event stored under reqCode:spm.
					event.startSubEvent(subSpm);
				}
			}
		}
	}
	
	@Override
	public void endOffLineSubDurationStatistics(String reqCode,String spm,String subSpm) {
		if (!TextUtils.isEmpty(reqCode) && !TextUtils.isEmpty(spm) && !TextUtils.isEmpty(subSpm)) {
			//只有在debug模式和beta环境的情况下，才采集耗时时间
			int runningMode = Doraemon.getRunningMode();
			if (!(runningMode == Doraemon.MODE_DEBUG || runningMode == Doraemon.MODE_GRAY)) {
				return;
			}
			String key = reqCode + KEY_SEPARATOR + spm;
			synchronized (mDurationEvents) {
				DurationEvent event = mDurationEvents.get(key);
				if (event != null) {
					// Same completion rule as the single-name sub-event end: the parent is
					// reported and removed only if its own end has run and no sub-event is left
					// open.
					event.endSubEvent(subSpm);
					//判断下事件是否完成
					if (event.mIsFinished && event.mUnFinishedCount == 0) {
						//如果事件完成，并且没有未完成的子事件，回调事件到监听器中
						synchronized (mListeners) {
							for (StatisticsListener listener : mListeners) {
								listener.onDurationEvent(event);
							}
						}
						//清空当前表中的事件
						mDurationEvents.remove(key);
						mEventsList.remove(key);
					}
				}
			}
		}
	}
	
	@Override
	public void startOffLineSubDurationStatistics(String[] eventName,String subEventName) {
		// These array overloads take full map keys, either plain event names or already joined
		// strings such as "r1:home"; no key is built here. A null or empty array, or an empty
		// sub-event name, returns at once.
		if (eventName == null || eventName.length == 0 || TextUtils.isEmpty(subEventName)) {
			return;
		}
		//只有在debug模式和beta环境的情况下，才采集耗时时间
		int runningMode = Doraemon.getRunningMode();
		if (!(runningMode == Doraemon.MODE_DEBUG || runningMode == Doraemon.MODE_GRAY)) {
			return;
		}
		synchronized (mDurationEvents) {
			// Each element is looked up on its own, so one sub-event name starts in every listed
			// parent that exists and missing ones are skipped, all under a single hold of the
			// lock.
			for(String spm : eventName){
				DurationEvent event = mDurationEvents.get(spm);
				if (event != null) {
					event.startSubEvent(subEventName);
				}
			}
		}
	}
	
	@Override
	public void endOffLineSubDurationStatistics(String[] eventName,String subEventName) {
		if (eventName == null || eventName.length == 0 || TextUtils.isEmpty(subEventName)) {
			return;
		}
		//只有在debug模式和beta环境的情况下，才采集耗时时间
		int runningMode = Doraemon.getRunningMode();
		if (!(runningMode == Doraemon.MODE_DEBUG || runningMode == Doraemon.MODE_GRAY)) {
			return;
		}
		synchronized (mDurationEvents) {
			for(String spm : eventName){
				// Each listed parent ends the sub-event and, if that completes it, is reported and
				// removed on its own. A key listed twice ends the sub-event twice on the same
				// event while it is still stored.
				DurationEvent event = mDurationEvents.get(spm);
				if (event != null) {
					event.endSubEvent(subEventName);
					//判断下事件是否完成
					if (event.mIsFinished && event.mUnFinishedCount == 0) {
						//如果事件完成，并且没有未完成的子事件，回调事件到监听器中
						synchronized (mListeners) {
							for (StatisticsListener listener : mListeners) {
								listener.onDurationEvent(event);
							}
						}
						//清空当前表中的事件
						mDurationEvents.remove(spm);
						mEventsList.remove(spm);
					}
				}
			}
		}
	}
    
	/**
	 * No running-mode check, so this removal runs in every mode. It touches the map and the order list.
	 */
	@Override
	public void removeOffLineDurationStatistics(String eventName) {
		if (TextUtils.isEmpty(eventName)) {
			return;
		}
		// Removal discards the event without notifying any listener.
		synchronized (mDurationEvents) {
			//移除掉某个耗时事件
			mDurationEvents.remove(eventName);
			mEventsList.remove(eventName);
		}
	}
	
	@Override
	public void reportOffLineDurationStatistics(String eventName,long value) {
		if (TextUtils.isEmpty(eventName)) {
			return;
		}
		//只有在debug模式和beta环境的情况下，才采集耗时时间
		int runningMode = Doraemon.getRunningMode();
		if (!(runningMode == Doraemon.MODE_DEBUG || runningMode == Doraemon.MODE_GRAY)) {
			return;
		}
		// The event is built fresh and never stored, so it does not count toward the twenty-key
		// limit, cannot take sub-events and reaches no listener; the given value is set on it
		// directly before printLog is called.
		DurationEvent event = new DurationEvent(eventName);
		event.mValue = value;
		//直接输出该耗时事件的日志
		event.printLog();
	}

	@Override
	public void startDurationStatistics(String pageName, String spm, String args) {
		// Online calls are gated differently from offline ones: they run in every mode except
		// MODE_DEBUG. An empty pageName or spm also skips the call without any log.
		if (!TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(spm) && !(Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) ) {
			if (DoraemonUT.sHasUTPkg) {
				// This class keeps no state between begin and end; the pairing of the two calls is
				// left to Stat.
				Stat.begin(pageName,spm,args);
			} else {
				// Without the UT package the call is not sent: the hard-coded host package gets a
				// RuntimeException and any other package only logs a warning. The same fallback
				// recurs in every online method.
				if ("com.alibaba.android.rimet".equals(mContext.getPackageName())) {
					throw new RuntimeException("please add UT module !");
				}else {
					DoraemonLog.w(TAG, "please add UT module");
				}
			}
		}
	}
	
	@Override
	public void endDurationStatistics(String pageName, String spm, String args) {
		if (!TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(spm) && !(Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) ) {
			if (DoraemonUT.sHasUTPkg) {
				Stat.end(pageName, spm, args);
			} else {
				if ("com.alibaba.android.rimet".equals(mContext.getPackageName())) {
					throw new RuntimeException("please add UT module !");
				}else {
					DoraemonLog.w(TAG, "please add UT module");
				}
			}
		}
	}

	@Override
	public void commitCountEvent(String pageName, String spm, double value) {
		if (!TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(spm) && !(Doraemon.getRunningMode() == Doraemon.MODE_DEBUG)) {
			if (DoraemonUT.sHasUTPkg) {
				Counter.commit(pageName, spm, value);
			} else {
				if ("com.alibaba.android.rimet".equals(mContext.getPackageName())) {
					throw new RuntimeException("please add UT module !");
				}else {
					DoraemonLog.w(TAG, "please add UT module");
				}
			}
		}
	}

	@Override
	public void commitCountEvent(String pageNmae, String spm, String counterIndex, double value) {
		if (!TextUtils.isEmpty(pageNmae) && !TextUtils.isEmpty(spm) && !(Doraemon.getRunningMode() == Doraemon.MODE_DEBUG)) {
			if (DoraemonUT.sHasUTPkg) {
				// counterIndex and value are passed to Counter.commit without any check.
				Counter.commit(pageNmae, spm, counterIndex, value);
			} else {
				if ("com.alibaba.android.rimet".equals(mContext.getPackageName())) {
					throw new RuntimeException("please add UT module !");
				}else {
					DoraemonLog.w(TAG, "please add UT module");
				}
			}
		}
	}
	
	@Override
	public void commitRateSuccess(String pageName, String spm) {
		if (!TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(spm) && !(Doraemon.getRunningMode() == Doraemon.MODE_DEBUG)) {
			if (DoraemonUT.sHasUTPkg) {
				Alarm.commitSuccess(pageName, spm);
			} else {
				if ("com.alibaba.android.rimet".equals(mContext.getPackageName())) {
					throw new RuntimeException("please add UT module !");
				}else {
					DoraemonLog.w(TAG, "please add UT module");
				}
			}
		}
	}

	@Override
	public void commitRateFail(String pageName, String spm, String errorCode, String errorMsg) {
		if (!TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(spm) && !(Doraemon.getRunningMode() == Doraemon.MODE_DEBUG)) {
			if (DoraemonUT.sHasUTPkg) {
				// errorCode and errorMsg are passed through without any check and may be empty.
				Alarm.commitFail(pageName, spm, errorCode,errorMsg);
			} else {
				if ("com.alibaba.android.rimet".equals(mContext.getPackageName())) {
					throw new RuntimeException("please add UT module !");
				}else {
					DoraemonLog.w(TAG, "please add UT module");
				}
			}
		}
	}
	
	@Override
	public void commitRateSuccess(String pageName, String spm, String args) {
		if (!TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(spm) && !(Doraemon.getRunningMode() == Doraemon.MODE_DEBUG)) {
			if (DoraemonUT.sHasUTPkg) {
				Alarm.commitSuccess(pageName, spm, args);
			} else {
				if ("com.alibaba.android.rimet".equals(mContext.getPackageName())) {
					throw new RuntimeException("please add UT module !");
				} else {
					DoraemonLog.w(TAG, "please add UT module");
				}
			}
		}
	}

	@Override
	public void commitRateFail(String pageName, String spm, String errorCode, String errorMsg, String args) {
		if (!TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(spm) && !(Doraemon.getRunningMode() == Doraemon.MODE_DEBUG)) {
			if (DoraemonUT.sHasUTPkg) {
				Alarm.commitFail(pageName, spm, errorCode,errorMsg, args);
			} else {
				if ("com.alibaba.android.rimet".equals(mContext.getPackageName())) {
					throw new RuntimeException("please add UT module !");
				}else {
					DoraemonLog.w(TAG, "please add UT module");
				}
			}
		}
	}

	@Override
	public void registerMeasure(String pageName, String spm, String arg) {
		// Registration methods check for the UT package before anything else, so a missing module
		// throws or warns even in MODE_DEBUG and with empty names, unlike the commit methods,
		// which test the mode and names first.
		if (!DoraemonUT.sHasUTPkg) {
			if ("com.alibaba.android.rimet".equals(mContext.getPackageName())) {
				throw new RuntimeException("please add UT module !");
			}else {
				DoraemonLog.w(TAG, "please add UT module");
			}
			return;
		}
		if (TextUtils.isEmpty(pageName) || TextUtils.isEmpty(spm) || (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG)) {
			return;
		}
		// Builds a measure set that holds one Measure named by arg, then registers it under
		// pageName and spm.
		MeasureSet measureSet = MeasureSet.create(); 
        measureSet.addMeasure(new Measure(arg)); 
		AppMonitor.register(pageName,spm,measureSet);
	}

	@Override
	public void register(String pageName, String spm, MeasureSet measureSet) {
		if (!DoraemonUT.sHasUTPkg) {
			if ("com.alibaba.android.rimet".equals(mContext.getPackageName())) {
				throw new RuntimeException("please add UT module !");
			}else {
				DoraemonLog.w(TAG, "please add UT module");
			}
			return;
		}
		if (TextUtils.isEmpty(pageName) || TextUtils.isEmpty(spm) || (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG)) {
			return;
		}
		AppMonitor.register(pageName,spm,measureSet);
	}
	
	@Override
	public void register(String pageName, String spm, DimensionSet args, MeasureSet measureSet) {
		if (!DoraemonUT.sHasUTPkg) {
			if ("com.alibaba.android.rimet".equals(mContext.getPackageName())) {
				throw new RuntimeException("please add UT module !");
			}else {
				DoraemonLog.w(TAG, "please add UT module");
			}
			return;
		}
		if (TextUtils.isEmpty(pageName) || TextUtils.isEmpty(spm) || (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG)) {
			return;
		}
		// AppMonitor.register takes the measure set before the dimension set, the reverse of this
		// method's parameter order.
		AppMonitor.register(pageName,spm,measureSet,args);
	}
	
	@Override
	public void registerStatEvent(String pageName, String spm, Set<String> dimension, Set<String> measure) {
		if (!DoraemonUT.sHasUTPkg) {
			if ("com.alibaba.android.rimet".equals(mContext.getPackageName())) {
				throw new RuntimeException("please add UT module !");
			}else {
				DoraemonLog.w(TAG, "please add UT module");
			}
			return;
		}
		if (TextUtils.isEmpty(pageName) || TextUtils.isEmpty(spm) || (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG)) {
			return;
		}
		// A null or empty dimension set becomes a null DimensionSet, and measures are handled the
		// same way, so registering with no dimensions passes null rather than an empty set.
		DimensionSet dimensionSet = null;
		if (dimension != null && dimension.size() > 0) {
			dimensionSet = DimensionSet.create();
			for(String arg : dimension){
				dimensionSet.addDimension(arg);
			}
		}
		
		MeasureSet measureSet = null;
		if (measure != null && measure.size() > 0) {
			measureSet = MeasureSet.create();
			for(String arg : measure){
				measureSet.addMeasure(arg);
			}
		}
		// Delegates to the four-argument register, which repeats the package, mode and name checks
		// that already passed here.
		register(pageName, spm, dimensionSet, measureSet);
	}

	@Override
	public void commit(String pageName, String spm, DimensionValueSet args, MeasureValueSet values) {
		if (!TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(spm) && !(Doraemon.getRunningMode() == Doraemon.MODE_DEBUG)) {
			if (DoraemonUT.sHasUTPkg) {
				// args and values go to Stat.commit unchanged and are not checked for null.
				Stat.commit(pageName, spm, args, values);
			} else {
				if ("com.alibaba.android.rimet".equals(mContext.getPackageName())) {
					throw new RuntimeException("please add UT module !");
				}else {
					DoraemonLog.w(TAG, "please add UT module");
				}
			}
		}
	}
	
	@Override
	public void commitStatEvent(String pageName, String spm, Map<String, String> dimension, Map<String, Double> measure) {
		if (!TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(spm) && !(Doraemon.getRunningMode() == Doraemon.MODE_DEBUG)) {
			if (DoraemonUT.sHasUTPkg) {
				// Each map entry becomes one dimension or measure value, and null or empty maps
				// become null sets, as in registerStatEvent. For example, dimension {"net":"wifi"}
				// and measure {"cost":12.0} give one-entry sets.
				DimensionValueSet dimensionValueSet = null;
				if (dimension != null && dimension.size() > 0) {
					dimensionValueSet = DimensionValueSet.create();
					for(Map.Entry<String, String> item : dimension.entrySet()){
						dimensionValueSet.setValue(item.getKey(), item.getValue());
					}
				}
				
				MeasureValueSet measureValueSet = null;
				if (measure != null && measure.size() > 0) {
					measureValueSet = MeasureValueSet.create();
					for(Map.Entry<String, Double> item : measure.entrySet()){
						measureValueSet.setValue(item.getKey(),item.getValue());
					}
				}
				
				Stat.commit(pageName, spm, dimensionValueSet, measureValueSet);
			} else {
				if ("com.alibaba.android.rimet".equals(mContext.getPackageName())) {
					throw new RuntimeException("please add UT module !");
				}else {
					DoraemonLog.w(TAG, "please add UT module");
				}
			}
		}
	}

	@Override
	public void commit(String pageName, String spm, DimensionValueSet args, double value) {
		if (!TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(spm) && !(Doraemon.getRunningMode() == Doraemon.MODE_DEBUG)) {
			if (DoraemonUT.sHasUTPkg) {
				Stat.commit(pageName, spm, args, value);
			} else {
				if ("com.alibaba.android.rimet".equals(mContext.getPackageName())) {
					throw new RuntimeException("please add UT module !");
				}else {
					DoraemonLog.w(TAG, "please add UT module");
				}
			}
		}
	}

	@Override
	public void commit(String pageName, String spm, double value) {
		if (!TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(spm) && !(Doraemon.getRunningMode() == Doraemon.MODE_DEBUG)) {
			if (DoraemonUT.sHasUTPkg) {
				Stat.commit(pageName, spm, value);
			} else {
				if ("com.alibaba.android.rimet".equals(mContext.getPackageName())) {
					throw new RuntimeException("please add UT module !");
				}else {
					DoraemonLog.w(TAG, "please add UT module");
				}
			}
		}
	}
	
    @Override
    public void commitWarnEvent(String codeType, String codeName, String arg, double rt) {
        if (!TextUtils.isEmpty(codeType) && !TextUtils.isEmpty(codeName) && !(Doraemon.getRunningMode() == Doraemon.MODE_DEBUG)) {
            if (DoraemonUT.sHasUTPkg) {
                DoraemonUT.commitPerfEvent(codeType, WARN_EVENT_ID, codeName, arg, rt);
            } else {
                if ("com.alibaba.android.rimet".equals(mContext.getPackageName())) {
                    throw new RuntimeException("please add UT module !");
                }else {
                    DoraemonLog.w(TAG, "please add UT module");
                }
            }
        }
    }
    
    @Override
    public void commitWarnEvent(String codeType, String codeName, String arg, double rt, String[] normalProperty) {
        if (!TextUtils.isEmpty(codeType) && !TextUtils.isEmpty(codeName) && !(Doraemon.getRunningMode() == Doraemon.MODE_DEBUG)) {
            if (DoraemonUT.sHasUTPkg) {
                // normalProperty is handed to commitPerfEvent unchanged, along with the fixed
                // warning id.
                DoraemonUT.commitPerfEvent(codeType, WARN_EVENT_ID, codeName, arg, rt, normalProperty);
            } else {
                if ("com.alibaba.android.rimet".equals(mContext.getPackageName())) {
                    throw new RuntimeException("please add UT module !");
                }else {
                    DoraemonLog.w(TAG, "please add UT module");
                }
            }
        }
    }

	@Override
	public void commitFaultEvent(int errorCode) {
		// Unlike the online methods, fault events skip both the mode gate and the UT package
		// check: the code is logged at debug level and then passed to BizLogger.
		DoraemonLog.d("FaultEvent", "fault event errorCode ====>" + errorCode);
		BizLogger.logErrCode(errorCode);
	}

    @Override
    public void recordStatistics(int type, String arg, String... extraInfo) {
        // Dispatches on literal type values; any type not listed falls out of the switch and is
        // ignored without a warning.
        switch (type) {
            case 769:
                // The account is updated even for an empty arg, but listeners are told only when
                // arg is non-empty.
                DoraemonUT.updateUserAccount(arg);
                //回调事件
                if (!TextUtils.isEmpty(arg)) {
	                synchronized (mListeners) {
		                if (mListeners.size() > 0) {
			                for (StatisticsListener listener : mListeners) {
				                listener.onUserChanged(arg);
			                }
		                }
	                }
                }
                break;
            case 771:
                // extraInfo is a varargs array, empty when no extras are given; only its first
                // element is used, and null is sent when there is none.
                if (extraInfo.length > 0) {
                    DoraemonUT.commitEvent(CUSTOM_STATISTIC_LOGIN_FAIL, arg, extraInfo[0]);
                }else {
                    DoraemonUT.commitEvent(CUSTOM_STATISTIC_LOGIN_FAIL, arg, (String) null);
                }
                break;
            case 770:
                DoraemonUT.userRegister(arg);
                break;
            case 513:
                // All extras are passed to ctrlClicked as they are.
                DoraemonUT.ctrlClicked(arg,extraInfo);
                break;
            case 514:
                // The first extra is parsed as a decimal int, so "3" gives 3, and with no extras
                // the index is 0. A non-numeric string makes Integer.parseInt throw
                // NumberFormatException out of this method.
                DoraemonUT.itemClicked(arg,extraInfo.length > 0 ? Integer.parseInt(extraInfo[0]) : 0);
                break;
            // The activity type is accepted but does nothing here.
            case CASE_TYPE_ACTIVITY:
                break;
            case CASE_TYPE_FRAGMENT:
                // These two branches also check extraInfo for null, then pass the first extra if
                // there is one, otherwise they call the one-argument form.
                if (extraInfo != null && extraInfo.length > 0) {
                    DoraemonUT.enterPage(arg, extraInfo[0]);
                }else {
                    DoraemonUT.enterPage(arg);
                }
                break;
            case CASE_TYPE_CUSTOM:
                if (extraInfo != null && extraInfo.length > 0) {
                    DoraemonUT.leavePage(arg, extraInfo[0]);
                }else {
                    DoraemonUT.leavePage(arg);
                }
                break;
        }
    }
    
	@Override
	public void uploadStatistics() {
		// There is no mode check here, so as long as the UT package is present an upload is forced
		// in MODE_DEBUG too.
		if (!DoraemonUT.sHasUTPkg) {
			if ("com.alibaba.android.rimet".equals(mContext.getPackageName())) {
				throw new RuntimeException("please add UT module !");
			}else {
				DoraemonLog.w(TAG, "please add UT module");
			}
			return;
		}
		DoraemonUT.forceUpload();
	}
	
	@Override
	public AtomStatistics getAtomStatistics() {
		// Each call returns a new object with its own Transaction, so separate callers don't share
		// a timing; one object holds only its most recent transaction.
		return new AtomStatistics() {
			
			Transaction transaction;
			@Override
			public void startDurationStatistics(String pageName, String spm, String args) {
				if (!TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(spm) && !(Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) ) {
					if (DoraemonUT.sHasUTPkg) {
						// A second start before an end replaces the stored transaction, and the
						// earlier one is never ended through this object.
						transaction = Stat.newTransaction(pageName, spm);
						transaction.begin(args);
					} else {
						if ("com.alibaba.android.rimet".equals(mContext.getPackageName())) {
							throw new RuntimeException("please add UT module !");
						}else {
							DoraemonLog.w(TAG, "please add UT module");
						}
					}
				}
			}
			
			@Override
			public void endDurationStatistics(String pageName, String spm, String args) {
				if (!TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(spm) && !(Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) ) {
					if (DoraemonUT.sHasUTPkg) {
						// Beyond the gate, end ignores pageName and spm and ends whatever
						// transaction the last start created. If no start ran, as in MODE_DEBUG or
						// without the UT package, transaction is null and nothing happens. The
						// transaction is not cleared after ending, so a second end calls end on it
						// again.
						if (transaction != null) {
							transaction.end(args);
						}
					} else {
						if ("com.alibaba.android.rimet".equals(mContext.getPackageName())) {
							throw new RuntimeException("please add UT module !");
						}else {
							DoraemonLog.w(TAG, "please add UT module");
						}
					}
				}
			}
		};
	}
	
	@Override
	public void registerStatisticsListener(StatisticsListener listener) {
		synchronized (mListeners) {
			// Listeners are kept in a list, so one registered twice is called twice per event and
			// remove drops a single occurrence. Registration takes only the listener lock and
			// waits while an event is being reported.
			mListeners.add(listener);
		}
	}
	
	@Override
	public void unregisterStatisticsListener(StatisticsListener listener) {
		synchronized (mListeners) {
			mListeners.remove(listener);
		}
	}
}
