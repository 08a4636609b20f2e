/*
 * Starts QQ login by launching QQloginActivity and turns the returned result text into a server
 * login. The result callback and activity sit in static fields that QQloginActivity reads, so
 * loginQQ must run before that activity receives its result. setQQLoginSuc sends the result
 * through FirstLoginUtils.setFunction under QQ_LOGIN, then OCLogin.checkLogin, and finally reports
 * to LTLoginAPI.mCallback.
 */
package com.obtalor.sdk.login.util;

import android.app.Activity;
import android.content.Intent;

import com.obtalor.sdk.login.LTLoginAPI;
import com.obtalor.sdk.login.inf.GLoginCallBack2;
import com.obtalor.sdk.login.inf.IRetCallback;
import com.obtalor.sdk.operator.utils.Constant;
import com.obtalor.sdk.operator.utils.GameParamsConfig;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

/**
 * QQ工具
 */
public class QQUtil {
	public static Tencent mTencent;
	public static Activity mactivity = null;

	public static String getQQAppId() {
		return GameParamsConfig.getInstance().getQQAppId();
	}

	public static IRetCallback mQQLoginResultCallback = null;

	/**
	 * QQ登录
	 * @param activity
	 * @param mcallback
     */
	public static void loginQQ(Activity activity, IRetCallback mcallback) {
		// The callback is stored before the activity starts so its listener can find it; a second
		// call replaces the first caller's callback.
		mQQLoginResultCallback = mcallback;
			mactivity = activity;
			Intent intents = new Intent(mactivity, QQloginActivity.class);
			mactivity.startActivity(intents);
	}

	/**
	 * 设置QQ登录成功
	 * @param msg
     */
	public static void setQQLoginSuc(String msg) {
		// The whole result text is sent as access_token and its openid is used as the account. If
		// msg is not JSON, the exception is only printed and no callback fires.
		try {
			JSONObject obj = new JSONObject();
			obj.put("auto_login", "0");
			obj.put("access_token", msg);
			obj.put("plat", "qq");
			JSONObject jsonObject = new JSONObject(msg);
			String account = jsonObject.optString("openid");
			FirstLoginUtils.setFunction(LTLoginAPI.mContext, Constant.QQ_LOGIN, account, obj, new GLoginCallBack2() {
				@Override
				public void onResult(final boolean status, final String msg) {
					//成功后检测是否绑定手机，需要触发绑定则提示绑定
					OCLogin.checkLogin(Constant.WX_LOGIN, msg, new GLoginCallBack2() {
						@Override
						public void onResult(boolean status1, String msg1) {
							// This passes on setFunction's status and reply, not the binding
							// check's own values, so declining to bind still reports the login
							// result.
							LTLoginAPI.mCallback.onResult(status,msg);
						}
					});
				}
			});
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}


}
