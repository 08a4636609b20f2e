/*
 * Caches server parameters in memory and in shared preferences; reads load the saved copy once, on
 * first use.
 */
package com.obtalor.sdk.base;

import org.json.JSONObject;

/**
 * 服务器下发的控制参数，保存后下次启动也能读到
 */
public class ParamManager {
	private static final String KEY = "__server_params__";
	private static JSONObject sJson;

	public static synchronized void set(JSONObject json) {
		sJson = json;
		SharePreSaver.set(SDKConfig.getApp(), KEY, json.toString());
	}

	private static synchronized JSONObject get() {
		if (sJson == null) {
			try {
				// Unreadable saved text falls back to an empty object, so lookups return their
				// defaults.
				sJson = new JSONObject(SharePreSaver.get(SDKConfig.getApp(), KEY, "{}"));
			} catch (Exception e) {
				sJson = new JSONObject();
			}
		}
		return sJson;
	}

	public static String getParamsKey(String key, String def) {
		JSONObject param = get().optJSONObject("param");
		// Example: {"param":{"a":"1"}} gives "1" for key a; with no param object the result is
		// def.
		return param == null ? def : param.optString(key, def);
	}

	public static JSONObject getVersionCheck() {
		return get().optJSONObject("versionCheck");
	}
}
