/*
 * Opens the SDK login and turns its result into a string and a JSON object.
 */
package com.obtalor.sdk.account;

import android.app.Activity;

import com.obtalor.sdk.inf.GAction2;
import com.obtalor.sdk.login.LTLoginAPI;
import com.obtalor.sdk.login.inf.GLoginCallBack2;

import org.json.JSONObject;

/**
 * SDK 账号登录：成功回调（msg, msg 的 JSON），失败回调（"", JSON 或 null）
 */
public class AccountAPI {

	public static void showLogin(Activity activity, final GAction2<String, JSONObject> callback) {
		LTLoginAPI.showLogin(activity, new GLoginCallBack2() {
			@Override
			public void onResult(boolean success, String msg) {
				JSONObject json = null;
				try {
					// A msg that is null or not JSON leaves json null. A failure still passes
					// json, with "" as the string.
					json = new JSONObject(msg);
				} catch (Exception e) {
				}
				callback.onResult(success ? msg : "", json);
			}
		});
	}
}
