package com.obtalor.sdk.base.utils;

import com.obtalor.sdk.base.SDKConfig;

public class GameUtil {

	public static String getPackageName() {
		return SDKConfig.getApp().getPackageName();
	}

	public static int getVersionCode() {
		return Sysgetter.getVersionCode(SDKConfig.getApp(), getPackageName());
	}
}
