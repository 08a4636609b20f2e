/*
 * Stores an integer certification state under a key in the package-named shared preferences.
 */
package com.obtalor.certification.save;

import android.content.Context;

import com.obtalor.sdk.base.SharePreSaver;

/**
 * 实名认证状态的保存
 */
public class Saver {

	public static void set(Context context, String key, int value) {
		SharePreSaver.set(context, key, value);
	}
}
