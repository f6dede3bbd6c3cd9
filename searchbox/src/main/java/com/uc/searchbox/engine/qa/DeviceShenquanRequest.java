/*
 * Sends the shenquan flag to the device/shenquan/ path as a GET and reports the reply as an
 * IntPair of status and shenquan value. deliverResult builds the two parameters and calls sendGet.
 * parseResponse hands the body to parseResult, which reads it with org.json, and then posts
 * message 0 with the pair or message 1 with a TaskException of code 1001.
 */
package com.uc.searchbox.engine.qa;

import android.text.TextUtils;

import com.uc.searchbox.baselib.http.RequestParams;
import com.uc.searchbox.baselib.task.TaskException;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.engine.request.BaseTask;
import com.uc.searchbox.engine.dto.IntPair;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceShenquanRequest extends BaseTask<Object> {
	private static String devicePath = "device/shenquan/";
	private static String deviceUrl = "http://test.api.example/6/device/shenquan";

	/* request parameter keys */
	private static String shenquanKey = "shenquan";
	private static String formatKey = "format";

	/* response keys */
	private static String statusKey = "status";
	private static String shenquanValueKey = "shenquan";
	private static String msgKey = "msg";

	/**
	 * Status that parseResponse treats as success; any other value, including the default of 1
	 * that parseResult uses, leads to the error message.
	 */
	private static int successCode = 0;
	
	/**
	 * Fixed at construction and sent as "1" for true or "0" for false, so one instance always asks
	 * for the same setting.
	 */
	private boolean shenquanEnabled;

	public DeviceShenquanRequest(JsonTaskCallback<Object> callback, boolean shenquanEnabled) {
        super(callback);
        this.shenquanEnabled = shenquanEnabled;
	}

	@Override
	public void deliverResult(Object priority) {
	    RequestParams params = new RequestParams();
	    params.put(shenquanKey, this.shenquanEnabled ? "1" : "0");
	    params.put(formatKey, "json");
        this.sendGet(priority, params,null);
	}

	@Override
	protected void parseResponse(final String response) {
		// parseResult runs first and turns unparseable JSON into status 1, so an empty or
		// malformed body also ends in the failure branch.
		IntPair deviceStatus = parseResult(response);
		if (TextUtils.isEmpty(response)
				|| deviceStatus.getFirst() != successCode) {
			sendMessage(obtainMessage(1, new TaskException(
					1001,
					"Decode Text to json failure")));
		} else {
			// The whole pair is posted, so the receiver gets the status (0 on this branch)
			// together with the shenquan value.
			sendMessage(obtainMessage(0, deviceStatus));
		}
	}

	/**
	 * Returns IntPair(status, shenquan). A missing status defaults to 1, which means failure. A
	 * missing shenquan defaults to 0. Example: {"status":0,"shenquan":1} gives (0, 1).
	 */
	private IntPair parseResult(final String response) {
		IntPair deviceStatus;
		try {
			// An empty or non-object body makes this constructor throw JSONException, which the
			// catch turns into IntPair(1, 0).
			JSONObject resultObject = new JSONObject(response);
			int shenquan = resultObject.optInt(shenquanValueKey, 0);
			int status = resultObject.optInt(statusKey, 1);
			deviceStatus = new IntPair(status, shenquan);
		} catch (JSONException e) {
			e.printStackTrace();
			deviceStatus = new IntPair(1, 0);
		}
		return deviceStatus;
	}
	
    @Override
    protected String getPath() {
        return devicePath;
    }

    @Override
    protected Type getResponseType() {
        return new DeviceShenquanTypeToken(this).getType();
    }
}
