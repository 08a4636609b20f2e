package com.obtalor.sdk.launch;

import com.obtalor.sdk.applog.AppLog;

import org.json.JSONObject;

/**
 * 投放：上报注册事件
 */
public class LaunchAPI {

	public static void reportRegEvent(String tid) {
		try {
			AppLog.reportSDKLog("RegEvent", new JSONObject().put("t_id", tid).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
