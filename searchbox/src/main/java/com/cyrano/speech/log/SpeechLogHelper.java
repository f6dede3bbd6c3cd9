/*
 * Turns speech launch events, speech operation results and numeric error codes into fixed text
 * labels, and sends each label with the app context from AppState to
 * StatsReportHelper.onEventWithLabel. The three static methods share no state and need no call
 * order. report always uses one event name. reportError and logSpeechOp choose between two event
 * names by an int, where 1 picks a Circle event.
 */
package com.cyrano.speech.log;

import android.text.TextUtils;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.AppState;

public class SpeechLogHelper {

	public static enum LunchSpeech {
		CLICK, SM_BACK,REC_SUCCESS
	}

	public static void report(LunchSpeech type) {
		String logInfo = null;
		switch (type) {
		case CLICK:
			logInfo = "点击调起语音";
			break;
		case SM_BACK:
			logInfo = "用户点击返回/手机back返回";
			break;
		case REC_SUCCESS:
			logInfo = "成功录制";
			break;
		}

		// Every LunchSpeech constant sets a label, so this guard only matters if a constant is
		// added without a case.
		if (!TextUtils.isEmpty(logInfo)) {
			StatsReportHelper.onEventWithLabel(AppState.getAppContext(),
					"View_Vioce_Click", logInfo);
		}

	}

	/**
	 * Any code not listed, for example -3, gets the default label.
	 */
	public static void reportError(int errorID,int resourceId) {

		String logInfo = null;
		// Codes 1 to 9, -1, -2 and -4 to -8 each have their own label; 0, -3 and values above 9 or
		// below -8 reach the default.
		switch (errorID) {
		case 9:
			logInfo = "权限不足";
			break;
		case 8:
			logInfo = "录音机忙";
			break;
		case 7:
			logInfo = "没有识别内容";
			break;
		case 6:
			logInfo = "没有检测到声音";
			break;
		case 5:
			logInfo = "客户端错误";
			break;
		case 4:
			logInfo = "服务器出错";
			break;
		case 3:
			logInfo = "录音出错";
			break;
		case 2:
			logInfo = "网络出问题";
			break;
		case 1:
			logInfo = "超时";
			break;
		case -1:
			logInfo = "语音包过多";
			break;
		case -2:
			logInfo = "语音包过长";
			break;
		case -4:
			logInfo = "语音数据无效";
			break;
		case -5:
			logInfo = "识别失败";
			break;
		case -6:
			logInfo = "识别等待超时";
			break;
		case -7:
			logInfo = "服务器忙";
			break;
		case -8:
			logInfo = "网络不给力";
			break;
		default:
			logInfo = "未知错误";
			break;
		}
		// A resourceId of 1 selects the Circle event; any other value selects the Vioce event.
		if(resourceId == 1){
			StatsReportHelper.onEventWithLabel(AppState.getAppContext(),
					"View_Circle_LongPressError", logInfo);
		}else{
			StatsReportHelper.onEventWithLabel(AppState.getAppContext(),
					"View_Vioce_LongpressError", logInfo);
		}
	}

	/**
	 * REC_SUCCESS here has the same label text as LunchSpeech.REC_SUCCESS, but logSpeechOp sends
	 * it under a long-press event rather than View_Vioce_Click.
	 */
	public static enum SpeechOp {
		USER_CANCLE, REC_SUCCESS, REC_TIME_OUT, REC_TEXT_OVER_LIMIT, REC_ERROR
	}

	public static void logSpeechOp(SpeechOp type,int resourceType) {

		String logInfo = null;

		switch (type) {
		case USER_CANCLE:
			logInfo = "用户手动取消";
			break;
		case REC_SUCCESS:
			logInfo = "成功录制";
			break;
		case REC_ERROR:
			logInfo = "调起但发生其他错误/异常情况";
			break;
		case REC_TIME_OUT:
			logInfo = "录制超时";
			break;
		case REC_TEXT_OVER_LIMIT:
			logInfo = "录制超过文字限制";
			break;
		}

		if (!TextUtils.isEmpty(logInfo)) {
			// A resourceType of 1 selects the Circle event; any other value selects the Vioce
			// event.
			if(resourceType == 1){
				StatsReportHelper.onEventWithLabel(AppState.getAppContext(),
						"Click_Circle_LongPress_Result", logInfo);
			}else{
				StatsReportHelper.onEventWithLabel(AppState.getAppContext(),
						"View_Vioce_Longpress", logInfo);
			}
		}

	}

}
