package com.obtalor.sdk.base.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * SDK 模块的基类：SDKConfig 在启动时调用
 */
public class DefaultAppActivity {

	public void onLoad(Application application, String path, String dexPath) {
	}

	public void onCreateActivity(Activity activity, Bundle savedInstanceState) {
	}
}
