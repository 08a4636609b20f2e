/*
 * Fetches server parameters over HTTP POST and stores them: the full set goes to ParamManager and
 * the server time to shared preferences. Each request body carries the user module's own params
 * when it implements IFillParams, plus the package name.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import android.text.TextUtils;

import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.inf.IFillParams;
import com.support.utils.HttpClientSupport;

import org.json.JSONObject;

/**
 * 向服务器取参数并保存；请求带上用户模块的参数
 */
public class AllParamBiz {
	private static final AllParamBiz sInstance = new AllParamBiz();

	public static AllParamBiz getInstance() {
		return sInstance;
	}

	/**
	 * Runs the request on the calling thread. An empty reply yields null, and a non-JSON reply
	 * throws; both callers catch that and print it.
	 */
	private JSONObject request(String url) throws Exception {
		JSONObject param = new JSONObject();
		if (SDKConfig.getUser() instanceof IFillParams) {
			param = ((IFillParams) SDKConfig.getUser()).getParams();
		}
		param.put("package_name", SDKConfig.getApp().getPackageName());
		String info = HttpClientSupport.postL(url, param);
		return TextUtils.isEmpty(info) ? null : new JSONObject(info);
	}

	public void getAllParam() {
		try {
			JSONObject json = request("https://api.sdk-vendor.example/paramconfigv2/gt");
			// Null means an empty reply, so the stored params stay as they were.
			if (json != null) {
				ParamManager.set(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 服务器时间保存在 server_time */
	public void getServerTimeParam() {
		try {
			JSONObject json = request("https://api.sdk-vendor.example/paramconfigv2/time");
			if (json != null) {
				// A reply without time saves an empty string.
				SharePreSaver.set(SDKConfig.getApp(), "server_time", json.optString("time"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
