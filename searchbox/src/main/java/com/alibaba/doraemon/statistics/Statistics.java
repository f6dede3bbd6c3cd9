/*
 * Declares a statistics facade: a user id, listener registration, an integer-typed record call
 * with a separate upload call, and named offline durations that may nest under one or more parent
 * durations. It also covers module/monitor durations and several commit styles (count,
 * success/fail rate, fault id, raw value, dimension/measure sets) that pair with register calls
 * describing those sets. Start and end calls are matched by the same name strings, and
 * sub-durations also by their parent name. Timing, threading and where the data goes are left to
 * implementations. FaultEvent holds the integer ids accepted by commitFaultEvent.
 */
package com.alibaba.doraemon.statistics;

import android.app.Application;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.Map;
import java.util.Set;

public interface Statistics {
	/**
	 * Type codes passed as statisticsType to recordStatistics, written in hex: custom is 0x6000,
	 * the page codes below take 0x1 to 0x3, page path is 0x100, clicks are 0x2xx and user account
	 * events are 0x3xx, and no two codes share a value.
	 */
	int CUSTOM_STATISTIC = 0x6000;
	int PAGE_SWITCH_PERF_STATISTICS = 0x1;
	int PAGE_ENTER_STATISTICS = 0x2;
	int PAGE_LEAVE_STATISTICS = 0x3;

	int PAGE_PATH_STATISTICS = 0x100;

	int CLICK_CTRL_STATISTICS = 0x201;
	int CLICK_ITEM_STATISTICS = 0x202;
	
	int USER_LOGIN_STATISTICS = 0x301;
	int USER_REGISTER_STATISTICS = 0x302;
	int USER_LOGIN_FAIL_STATISTICS = 0x303;

	String STATISTICS_ARTIFACT = "STATISTICS";

	/**
	 * Stores the user id that getUid hands back; this interface does not fix what a null or empty
	 * id means.
	 */
	void setUid(String uid);

	String getUid();

	/**
	 * Register and unregister come as a pair, so keep the registered instance to pass to
	 * unregisterStatisticsListener.
	 */
	void registerStatisticsListener(StatisticsListener listener);
	
	void unregisterStatisticsListener(StatisticsListener listener);

	/**
	 * Offline durations are keyed by name: a start opens the timer, and the matching end with the
	 * same name closes it; the description overloads attach text to either side.
	 */
	void startOffLineDurationStatistics(String duraionName);

	void startOffLineDurationStatistics(String durationName, String description);

	void endOffLineDurationStatistics(String duraionName);

	void endOffLineDurationStatistics(String durationName, String description);

	/**
	 * Reports an already measured duration for the name instead of timing it through start and
	 * end; remove discards the named duration.
	 */
	void reportOffLineDurationStatistics(String duraionName, long duration);

	void removeOffLineDurationStatistics(String duraionName);

	/**
	 * Sub-durations are timed under a parent duration name, so both names must match between start
	 * and end; the String[] overloads name several parents at once.
	 */
	void startOffLineSubDurationStatistics(String parentDuration, String subDuraionName);

	void startOffLineSubDurationStatistics(String parentDuration, String subDuraionName, String description);

	void endOffLineSubDurationStatistics(String parentDuration, String subDuraionName);

	void endOffLineSubDurationStatistics(String parentDuration, String subDuraionName, String description);

	void startOffLineSubDurationStatistics(String[] parentDuration, String subDuraionName);

	void endOffLineSubDurationStatistics(String[] parentDuration, String subDuraionName);

	/**
	 * Records one event of the given type code with free-form string values; uploadStatistics is
	 * the separate upload call.
	 */
	void recordStatistics(int statisticsType, String statisticsName, String... values);

	void uploadStatistics();

	/**
	 * Module and monitor together identify the metric; a start and an end pair up only when they
	 * use the same module, monitor and durationName.
	 */
	void startDurationStatistics(String module, String monitor, String durationName);

	void endDurationStatistics(String module, String monitor, String durationName);

	/**
	 * Dimensions map a dimension name to its string value, and measures map a measure name to its
	 * number; registerStatEvent declares the same names up front as sets.
	 */
	void commitStatEvent(String module, String monitor, Map<String, String> dimensions, Map<String, Double> measures);

	/**
	 * Count events add a value under module and monitor, optionally split by an extra arg string.
	 */
	void commitCountEvent(String module, String monitor, double value);

	void commitCountEvent(String module, String monitor, String arg, double value);

	/**
	 * Rate events record one success, or one failure with an error code and message, under module
	 * and monitor and an optional arg.
	 */
	void commitRateSuccess(String module, String monitor);

	void commitRateSuccess(String module, String monitor, String arg);

	void commitRateFail(String module, String monitor, String code, String msg);

	void commitRateFail(String module, String monitor, String arg, String code, String msg);

	/**
	 * Takes one of the integer ids defined in FaultEvent.
	 */
	void commitFaultEvent(int eventID);

	@Deprecated
	void commitWarnEvent(String module, String monitor, String errorCode, double errorMsg);

	@Deprecated
	void commitWarnEvent(String module, String monitor, String errorCode, double errorMsg, String[] args);

	/**
	 * Raw commits pair with register: the MeasureSet and optional DimensionSet given there
	 * describe the DimensionValueSet and MeasureValueSet sent here, and registerMeasure is the
	 * shorthand for a single measure name.
	 */
	void commit(String module, String monitor, double value);

	void commit(String module, String monitor, DimensionValueSet dimensionValues, double value);

	void commit(String module, String monitor, DimensionValueSet dimensionValues, MeasureValueSet measureValueSet);

	void register(String module, String monitor,MeasureSet measureSet);

	void register(String module, String monitor, DimensionSet dimensionSet, MeasureSet measureSet);

	void registerMeasure(String module, String monitor, String measureName);

	void registerStatEvent(String module, String monitor, Set<String> dimensions, Set<String> measures);

	/**
	 * initTBS takes the application, app key, account id, version name and TTID together, and
	 * uninitTBS is its counterpart.
	 */
	void initTBS(Application application, String appKey, int accountId, String appVersionName, String TTID);

	void uninitTBS();
	
	/**
	 * Returns a narrower view that exposes only the duration start/end pair.
	 */
	AtomStatistics getAtomStatistics();

	public static interface AtomStatistics {

		void startDurationStatistics(String module, String monitor, String durationName);

		void endDurationStatistics(String module, String monitor, String durationName);

	}

	/**
	 * Fault event ids, grouped by leading digits per feature area; all values in this class are
	 * distinct, and new ids must avoid the existing ones so commitFaultEvent can tell them apart.
	 */
	public static final class FaultEvent {

		public static final int EXCEPTION_PHONE_CONFERENCE_START = 12101;
		public static final int EXCEPTION_PHONE_CONFERENCE_MEMBER_ADD = 12102;
		public static final int EXCEPTION_PHONE_CONFERENCE_ONLINE_COMMUNICATION = 12103;
		public static final int EXCEPTION_PHONE_CONFERENCE_FINISHED = 12104;
		public static final int EXCEPTION_PHONE_CONFERENCE_RECEIVED = 12105;
		public static final int EXCEPTION_PHONE_CONFERENCE_QUALITY = 12106;
		public static final int EXCEPTION_PHONE_CONFERENCE_CALL_ORDER = 12107;
		public static final int EXCEPTION_PHONE_CONFERENCE_FREE_STATISTICS = 12108;
		public static final int EXCEPTION_PHONE_CONFERENCE_CHARGE_STATISTICS = 12109;

		public static final int EXCEPTION_IMDING_DING_SR = 11201;
		public static final int EXCEPTION_IMDING_DING_APP = 11202;
		public static final int EXCEPTION_IMDING_DING_MESSAGE = 11203;
		public static final int EXCEPTION_IMDING_DING_PHONE = 11204;
		public static final int EXCEPTION_IMDING_DING_LIST = 11205;
		public static final int EXCEPTION_IMDING_DING_PHONE_NUMBER = 11206;
		public static final int EXCEPTION_IMDING_DING_REFUSE_ANSWER = 11207;
		public static final int EXCEPTION_IMDING_DING_SR_INCONSISTENT = 11208;
		public static final int EXCEPTION_IMDING_DING_REMIND = 11209;
		public static final int EXCEPTION_IMDING_DING_REMIND_TIME = 11210;
		public static final int EXCEPTION_IMDING_DING_RECEIVER_ADD = 11211;
		public static final int EXCEPTION_IMDING_DING_INPUT = 11212;

		public static final int EXCEPTION_IMDING_TEXT_SR = 11101;
		public static final int EXCEPTION_IMDING_IMAGE_SR = 11102;
		public static final int EXCEPTION_IMDING_TEXT_STATUS = 11103;
		public static final int EXCEPTION_IMDING_SESSION_PULL = 11104;
		public static final int EXCEPTION_IMDING_GROUP_PULL = 11105;
		public static final int EXCEPTION_IMDING_SESSION_SET = 11106;

		public static final int EXCEPTION_CONTACT_GROUP = 13101;
		public static final int EXCEPTION_CONTACT_SELECT_COMPONENTS = 13201;
		public static final int EXCEPTION_CONTACT_ENTERPRISE_MEMBER_INFO = 13301;
		public static final int EXCEPTION_CONTACT_FRIENDS = 13302;
		public static final int EXCEPTION_CONTACT_SHOW = 13303;
		public static final int EXCEPTION_CONTACT_LOGIN = 13401;
		public static final int EXCEPTION_CONTACT_REGISTER = 13402;
		public static final int EXCEPTION_CONTACT_VERIFICATION_CODE = 13403;

		public static final int EXCEPTION_CONTACT_SEARCH_MEMBER = 13501;
		public static final int EXCEPTION_CONTACT_SEARCH_CONTENT = 13502;
		public static final int EXCEPTION_CONTACT_SEARCH_CLOUD_DISK = 13503;

		public static final int EXCEPTION_CONTACT_SETTINGS_NOTIFICATION = 13601;
		public static final int EXCEPTION_CONTACT_SETTINGS_PERSON = 13602;
		public static final int EXCEPTION_CONTACT_SETTINGS_PASSWORD = 13603;
		public static final int EXCEPTION_CONTACT_SETTINGS_PHONE_NUMBER = 13604;


		public static final int EXCEPTION_OTHER_WEB_DOWNLOAD = 14101;
		public static final int EXCEPTION_OTHER_WEB_HOME_PAGE = 14102;

		public static final int EXCEPTION_OTHER_ENTERPRISE_REGISTER = 14201;
		public static final int EXCEPTION_OTHER_ENTERPRISE_CONTACT_MANAGER = 14202;
		public static final int EXCEPTION_OTHER_ENTERPRISE_TURNOVER_MANAGER = 14203;
		public static final int EXCEPTION_OTHER_ENTERPRISE_FG_BG_INCONSISTENT = 14204;
		public static final int EXCEPTION_OTHER_ENTERPRISE_IMPORT = 14205;

		public static final int EXCEPTION_OTHER_MICRO_APP_ENTRANCE = 14301;
		public static final int EXCEPTION_OTHER_MICRO_APP_DEFAULT = 14302;
		public static final int EXCEPTION_OTHER_MICRO_API_CORE = 14401;
		public static final int EXCEPTION_OTHER_MICRO_API_NON_CORE = 14402;

		public static final int EXCEPTION_WUKONG_WEB_REGISTER = 21201;
		public static final int EXCEPTION_WUKONG_WEB_BG_APP_CONFIG = 21101;
		public static final int EXCEPTION_WUKONG_WEB_BG_PUSH_CERTIFICATE = 21102;
		public static final int EXCEPTION_WUKONG_WEB_BG_ACCOUNT_MANAGE = 21103;
		public static final int EXCEPTION_WUKONG_WEB_BG_STATISTICS = 21104;
		public static final int EXCEPTION_WUKONG_WEB_LOGIN = 21301;
		public static final int EXCEPTION_WUKONG_WEB_HOME_PAGE = 21401;
		public static final int EXCEPTION_WUKONG_WEB_SDK_PUBLISH = 21501;

		public static final int EXCEPTION_WUKONG_USER_LOGIN = 22101;
		public static final int EXCEPTION_WUKONG_CLOUD_SETTING = 22201;
		public static final int EXCEPTION_WUKONG_PUSH = 23101;
		public static final int EXCEPTION_WUKONG_SESSION_TEXT = 24101;
		public static final int EXCEPTION_WUKONG_SESSION_IMAGE = 24102;
		public static final int EXCEPTION_WUKONG_SESSION_MESSAGE_STATUS = 24103;
		public static final int EXCEPTION_WUKONG_SESSION_LIST_PULL = 24104;
		public static final int EXCEPTION_WUKONG_SESSION_GROUP_LIST = 24105;
		public static final int EXCEPTION_WUKONG_SESSION_SETTING = 24106;
	}


}
