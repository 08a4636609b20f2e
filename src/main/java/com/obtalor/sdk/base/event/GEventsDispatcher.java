package com.obtalor.sdk.base.event;

import android.content.Intent;

import com.obtalor.sdk.base.SDKConfig;

import org.json.JSONObject;

/**
 * 在应用内以广播发送事件，只有本应用能收到
 */
public class GEventsDispatcher {

	public static void dispatherEvent(String name, JSONObject json) {
		Intent intent = new Intent(name);
		intent.setPackage(SDKConfig.getApp().getPackageName());
		intent.putExtra("data", json.toString());
		SDKConfig.getApp().sendBroadcast(intent);
	}
}
