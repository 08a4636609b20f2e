package com.obtalor.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 记录应用和当前前台的 Activity，并创建 SDK 的模块
 */
public class SDKConfig {
	private static Application sApp;
	private static Activity sActivity;

	/**
	 * Before doModuleInit (SplashActivity's sandbox toast) the app comes from the running process.
	 */
	public static Application getApp() {
		if (sApp == null) {
			try {
				return (Application) Class.forName("android.app.ActivityThread")
						.getMethod("currentApplication").invoke(null);
			} catch (Exception e) {
				return null;
			}
		}
		return sApp;
	}

	public static Activity getActivity() {
		return sActivity;
	}

	public static void doModuleInit(Activity activity) {
		sActivity = activity;
		if (sApp == activity.getApplication()) {
			return;
		}
		sApp = activity.getApplication();
		sApp.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity a, Bundle savedInstanceState) {
				sActivity = a;
			}

			@Override
			public void onActivityStarted(Activity a) {
			}

			@Override
			public void onActivityResumed(Activity a) {
				sActivity = a;
			}

			@Override
			public void onActivityPaused(Activity a) {
			}

			@Override
			public void onActivityStopped(Activity a) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity a, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity a) {
				if (sActivity == a) {
					sActivity = null;
				}
			}
		});
	}
}
