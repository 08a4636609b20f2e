/*
 * Posts an SDK log record from the shared thread pool, off the calling thread.
 */
package com.obtalor.sdk.applog;

import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.support.utils.HttpClientSupport;

import org.json.JSONObject;

/**
 * SDK 日志上报
 */
public class AppLog {

	public static void reportSDKLog(final String type, final String json) {
		ThreadPool.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject param = new JSONObject();
					param.put("type", type);
					// The JSON is passed as a string, so the server receives a text value, not a
					// nested object.
					param.put("data", json);
					param.put("app_id", GameBaseConfig.getInstance().getAppId());
					param.put("channel_id", GameBaseConfig.getInstance().getChannelId());
					HttpClientSupport.post2("https://api.sdk-vendor.example/applog/report", param);
				} catch (Exception e) {
					// Failures, including a non-numeric app_id, are only printed.
					e.printStackTrace();
				}
			}
		});
	}
}
