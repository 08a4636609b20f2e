/*
 * Writes SDK logs under the tag GSDK unless another tag is given.
 */
package com.obtalor.sdk.base;

import android.util.Log;

import com.obtalor.sdk.base.utils.Utils;

/**
 * SDK 日志：i、d 只在 Utils.setLogOn(1) 后打印，e 总是打印
 */
public class GLog {
	private static final String TAG = "GSDK";

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (Utils.isLogOn()) {
			// String.valueOf turns a null msg into the text "null".
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (Utils.isLogOn()) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		// Errors skip the log switch entirely.
		Log.e(tag, String.valueOf(msg));
	}
}
