/*
 * Keeps one session of user info plus four in-memory event lists (click, key, touch and focus) in
 * static fields and turns them into a JSON report. saveUserInfo starts a session by clearing every
 * list, and the record methods append events stamped with System.currentTimeMillis. buildReport
 * produces {"env":{...},"usr":{user fields, "ce","kc","st","fc"}}, with at most the 50 newest
 * events per list. Nothing here is synchronized, so concurrent use is protected only by callers
 * such as RdsCollector's synchronized methods.
 */
package com.alipay.rds.collect;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.alipay.rds.RdsCollector;
import com.alipay.rds.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责用户信息及操作事件信息的记录，以及上报报文生成过程
 */
public class RdsRecorder {

	/**
	 * Holds a single entry, "usr", whose value is a Map<String,String>. buildReport casts it back
	 * to that type.
	 */
	private static HashMap<String, Object> userInfo = null;  //用户所在页面及上下文信息
	/**
	 * These lists are null until the first event of a session and are replaced by a new list
	 * whenever CommonUtils.isEmptyList reports them empty.
	 */
	private static List<Map<String, String>> clickEvents = null;
	private static List<Map<String, String>> keyEvents = null;
	private static List<Map<String, String>> touchEvents = null;
	private static List<Map<String, String>> focusEvents = null;

	/**
	 * 保存用户所在页面的信息（及操作事件初始化）到对象记录；
	 * @param arg0 需要保存的用户信息集合
	 * @return 成功保存 true；失败 false
	 */
	public static boolean saveUserInfo(Context context, Map<String, String> arg0) {

		// Clearing everything first keeps events from an earlier session out of the next report.
		userInfo = null;
		clickEvents = null;
		keyEvents = null;
		touchEvents = null;
		focusEvents = null;

		userInfo = new HashMap<String, Object>();
		HashMap<String, String> usr = new HashMap<String, String>();

		// With a null map, "usr" stays empty and even pagetime is left out. Blank values are never
		// copied.
		if(arg0 != null) {
			if(CommonUtils.isNotBlank(arg0.get("user")))
				usr.put("user", arg0.get("user"));
			if(CommonUtils.isNotBlank(arg0.get("pagesrc")))
				usr.put("pagesrc", arg0.get("pagesrc"));
			if(CommonUtils.isNotBlank(arg0.get("page")))
				usr.put("page", arg0.get("page"));
			// Session start time in epoch milliseconds, set whenever arg0 is non-null.
			usr.put("pagetime", String.valueOf(System.currentTimeMillis()));
			if(CommonUtils.isNotBlank(arg0.get("appname")))
				usr.put("appname", arg0.get("appname"));
			if(CommonUtils.isNotBlank(arg0.get("appver")))
				usr.put("appver", arg0.get("appver"));
			if(CommonUtils.isNotBlank(arg0.get("sdkname")))
				usr.put("sdkname", arg0.get("sdkname"));
			if(CommonUtils.isNotBlank(arg0.get("sdkver")))
				usr.put("sdkver", arg0.get("sdkver"));
		}

		userInfo.put("usr", usr);

		return true;
	}

	/**
	 * 记录最新的Ctrl click 事件
	 * @param view
	 */
	public static void recordClick(View view){

		if(CommonUtils.isEmptyList(clickEvents))
			clickEvents = new ArrayList<Map<String, String>>();

		Map<String, String> clickEvent = new HashMap<String, String>();
		clickEvent.put("ctrl", viewId(view));  //ctrl
		clickEvent.put("ctrltime", String.valueOf(System.currentTimeMillis())); //ctrltime
		// These are the view's left and top edges relative to its parent, not the touch point.
		clickEvent.put("x", String.valueOf(view.getLeft()));  //x
		clickEvent.put("y", String.valueOf(view.getTop()));   // y

		// Clicks are stored without a limit, but only the newest 50 reach a report.
		clickEvents.add(clickEvent);

		if(RdsCollector.isDebug())
			Log.i("RDSInfo", "Ctrl click :" + clickEvent.get("ctrl") + "@ " + view.getLeft() + "," + view.getTop());
	}

	/**
	 * 记录最新的key down 事件
	 * @param view
	 * @param key
	 */
	public static void recordKeyDown(View view, CharSequence key) {

		if(CommonUtils.isEmptyList(keyEvents))
			keyEvents = new ArrayList<Map<String, String>>();

		// A null or empty key adds no event, although the list is still created above.
		if(key != null && key.length()>=1) {

			Map<String, String> keyEvent = new HashMap<String, String>();
			keyEvent.put("target", viewId(view));  //target
			keyEvent.put("keytype", "1");
			keyEvent.put("tm", String.valueOf(System.currentTimeMillis())); //tm
			keyEvent.put("key", String.valueOf(key));  //key
			keyEvents.add(keyEvent);
			if(RdsCollector.isDebug())
				Log.i("RDSInfo", "Key down:" + keyEvent.get("target") + "@ " + key);
		}

	}


	/**
	 * 记录最新的焦点变更事件
	 * @param view
	 * @param b
	 */
	public static void onFocusChange(View view, boolean b) {

		if(CommonUtils.isEmptyList(focusEvents))
			focusEvents = new ArrayList<Map<String, String>>();

		Map<String, String> focusEvent = new HashMap<String, String>();
		focusEvent.put("target", viewId(view));
		focusEvent.put("tm", String.valueOf(System.currentTimeMillis()));

		// "1" means the view gained focus and "0" means it lost focus.
		if(b)  // focus in
			focusEvent.put("type", "1");
		else
			focusEvent.put("type", "0");

		focusEvents.add(focusEvent);

		if(RdsCollector.isDebug())
			Log.i("RDSInfo", "focus change :" + focusEvent.get("target") + "@ " + b);
	}

	/**
	 * 记录最新的screen touch事件
	 * @param view
	 * @param motionEvent
	 */
	public static void recordTouch(View view, MotionEvent motionEvent) {

		if(CommonUtils.isEmptyList(touchEvents))
			touchEvents = new ArrayList<Map<String, String>>();

		// At most 50 touches are stored, and later touches are dropped until the next
		// saveUserInfo. So the touch list reports the first 50 touches, while the other lists
		// report the newest 50.
		if(motionEvent != null && touchEvents.size() < 50) {

			Map<String, String> touchEvent = new HashMap<String, String>();
			touchEvent.put("target", viewId(view));
			touchEvent.put("tm", String.valueOf(System.currentTimeMillis()));
			// The raw action value is stored, including any pointer-index bits and not just the
			// masked action.
			touchEvent.put("action", String.valueOf(motionEvent.getAction()));
			touchEvent.put("x", String.valueOf(motionEvent.getX()));  //x
			touchEvent.put("y", String.valueOf(motionEvent.getY()));   // y

			touchEvents.add(touchEvent);

			if(RdsCollector.isDebug())
				Log.i("RDSInfo", "screen touch :" + touchEvent.get("target") + "@ " + motionEvent.getX() + "," + motionEvent.getY());
		}
	}


	/**
	 * 生成已记录的上报报文内容
	 * @return json Str
	 */
	public static String buildReport(Context context){

		JSONObject map = new JSONObject();

		// Returns null when no session has been started.
		if(CommonUtils.isEmptyMap(userInfo))
			return null;

		try {
			// env info
			try {
				// If building the environment data fails, the "env" key is simply left out and the
				// user data is still added.
				map.put("env", buildEnvJson(context));
			} catch (Exception e) {
				if(RdsCollector.isDebug())
					Log.e("RDSInfo", "env: " + e.getMessage());
			}
			// userinfo data
			JSONObject subObj = buildMapJson((Map<String, String>) userInfo.get("usr"));
			// Each list appears under its short key only when it has entries.
			if(CommonUtils.isNotEmptyList(clickEvents))
				subObj.put("ce", buildEventsJson(clickEvents));
			if(CommonUtils.isNotEmptyList(keyEvents))
				subObj.put("kc", buildEventsJson(keyEvents));
			if(CommonUtils.isNotEmptyList(touchEvents))
				subObj.put("st", buildEventsJson(touchEvents));
			if(CommonUtils.isNotEmptyList(focusEvents))
				subObj.put("fc", buildEventsJson(focusEvents));

			map.put("usr", subObj);

		} catch (Exception e) {

			if(RdsCollector.isDebug())
				Log.e("RDSInfo", e.getMessage());
		}

		String repo = map.toString();

		return repo;
	}

	/**
	 * 获取Env运行环境数据
	 * @return
	 * @throws JSONException
	 */
	private static JSONObject buildEnvJson(Context context) throws JSONException {
		JSONObject envData = new JSONObject();

		//实现环境数据检测模块
		envData.put("os", "Android");  //操作系统
		envData.put("root", EnvChecker.isRooted());  //  是否root环境
		envData.put("em", EnvChecker.isEmulator(context));   // 是否模拟器

		if(RdsCollector.isDebug())
			Log.i("RDSInfo", "is root:" + envData.getBoolean("root") +",  is Emulator:" + envData.getBoolean("em"));

		return envData;
	}

	/**
	 * 将一个map转换为JSONObject
	 * @param map
	 * @return
	 * @throws JSONException
	 */
	private static JSONObject buildMapJson(Map<String, String> map) throws JSONException {

		JSONObject subInfo = new JSONObject();

		if(!CommonUtils.isEmptyMap(map)) {
			Iterator iter = map.entrySet().iterator();
			while(iter.hasNext()) {
				Map.Entry entry = (Map.Entry)iter.next();
				subInfo.put((String) entry.getKey(), (String) entry.getValue());
			}
			return subInfo;
		}
		return subInfo;
	}

	/**
	 * List<Map<String, String>>转换为JSONArray，每个Map为一个JSONObject
	 * @param list
	 * @return
	 * @throws JSONException
	 */
	private static JSONArray buildEventsJson(List<Map<String, String>> list) throws JSONException {

		JSONArray jArray = new JSONArray();

		if(list == null || list.size() <= 0)
			return jArray;

		int counter = 0;  //计数器，限制单次上报的单个事件的记录数
		// Walks from the end of the list, so the array starts with the newest event. For 120
		// events, indices 119 down to 70 are emitted.
		for(int i=list.size()-1; i>=0; i--) {  // 每次取最新的50条事件

			counter++;
			// The counter is increased before this test, so exactly 50 entries are emitted at
			// most.
			if(counter > 50)  //最多上报50条事件数据
				break;

			Map<String, String> map = list.get(i);

			JSONObject jMap = new JSONObject();
			Iterator iter = map.entrySet().iterator();  //map转JSON

			while(iter.hasNext()) {
				Map.Entry entry = (Map.Entry)iter.next();
				jMap.put((String) entry.getKey(), (String) entry.getValue());
			}

			jArray.put(jMap);
		}
		return jArray;
	}

	/**
	 * 获取view的标签；
	 * @param view
	 * @return
	 */
	private static String viewId(View view) {
		if(null == view)
			return "";
		// A view with no id set returns View.NO_ID, which gives "-1".
		return String.valueOf(view.getId());
	}
}
