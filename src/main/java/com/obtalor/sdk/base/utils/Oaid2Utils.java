package com.obtalor.sdk.base.utils;

import android.content.Context;

import com.obtalor.sdk.base.SharePreSaver;

/**
 * 服务器下发的 oaid 配置
 */
public class Oaid2Utils {

	public static void __set(Context context, String key, String value) {
		SharePreSaver.set(context, "oaid_" + key, value);
	}

	public static String __get(Context context, String key) {
		return SharePreSaver.get(context, "oaid_" + key, "");
	}
}
