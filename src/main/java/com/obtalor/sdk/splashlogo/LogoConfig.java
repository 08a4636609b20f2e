package com.obtalor.sdk.splashlogo;

import android.app.Activity;

import com.fxlib.util.android.FAJson;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * assets 中的 logo 配置（JSON：logos 数组）
 */
public class LogoConfig {
	private static final LogoConfig sInstance = new LogoConfig();
	private JSONArray mLogos = new JSONArray();

	public static LogoConfig getIntance() {
		return sInstance;
	}

	public void loadConfigFile(String asset, Activity activity) throws Exception {
		mLogos = new JSONObject(new FAJson(activity, asset).toString()).getJSONArray("logos");
	}

	JSONArray getLogos() {
		return mLogos;
	}
}
