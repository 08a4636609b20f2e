package com.obtalor.sdk.base.utils;

import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;

public class ShareHelper {

	/** TV 平台写入的 uid，未写入时为 "" */
	public static String getTvUid() {
		return SharePreSaver.get(SDKConfig.getApp(), "tv_uid", "");
	}
}
