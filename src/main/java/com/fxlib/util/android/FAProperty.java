/*
 * Loads a properties asset as UTF-8 text, so non-ASCII values need no escapes, and reads single
 * keys from it.
 */
package com.fxlib.util.android;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * assets 中的属性文件
 */
public class FAProperty {

	/** 文件不存在时返回空的 Properties */
	public static Properties getProperty(Context context, String assetName) {
		Properties properties = new Properties();
		try {
			InputStream in = context.getAssets().open(assetName);
			properties.load(new InputStreamReader(in, "UTF-8"));
			in.close();
		} catch (Exception e) {
		}
		// A missing or unreadable asset is not an error here; callers get an empty Properties
		// object.
		return properties;
	}

	public static String getString(Context context, String assetName, String key, String def) {
		// Re-reads and re-parses the asset on every call; a missing file or a missing key yields
		// def.
		return getProperty(context, assetName).getProperty(key, def);
	}
}
