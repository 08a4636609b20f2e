/*
 * Reads and writes single values in one private SharedPreferences file named after the package.
 */
package com.obtalor.sdk.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存在以包名命名的 SharedPreferences 中
 */
public class SharePreSaver {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	public static int get(Context context, String key, int def) {
		// A key must be read with the type it was written with; reading a String key as an int
		// throws.
		return prefs(context).getInt(key, def);
	}

	public static String get(Context context, String key, String def) {
		return prefs(context).getString(key, def);
	}

	public static void set(Context context, String key, int value) {
		// commit writes synchronously, so the value is on disk when set returns.
		prefs(context).edit().putInt(key, value).commit();
	}

	public static void set(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}
}
