/*
 * Clears saved login data when a logoff result reports status -1003.
 */
package com.obtalor.sdk.accountlogoff;

import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;

import org.json.JSONObject;

/**
 * 账号注销：结果为 -1003 时清除保存的登录和 AID
 */
public class LogoffAPI {

	public static void handleLogoffInfo(String result, String aid) {
		try {
			if (new JSONObject(result).optInt("status") != -1003) {
				return;
			}
		} catch (Exception e) {
			// A result that is null or not JSON returns without changing anything.
			return;
		}
		GLog.i("账号已注销 aid=" + aid);
		// Read before the reset below. For example, type 2 clears keys 2_account and 2_obj, and
		// with no saved type the keys are -1_account and -1_obj.
		int curLoginType = SharePreSaver.get(SDKConfig.getApp(), "loginsuctype", -1);
		SharePreSaver.set(SDKConfig.getApp(), curLoginType + "_account", "");
		SharePreSaver.set(SDKConfig.getApp(), curLoginType + "_obj", "");
		SharePreSaver.set(SDKConfig.getApp(), "loginsuctype", -1);
		SharePreSaver.set(SDKConfig.getApp(), "AID", "");
	}
}
