/*
 * Holds the process-wide application, the current activity and the user module. doModuleInit must
 * run from the first activity: it stores the application, builds the user module, and registers
 * lifecycle callbacks that keep the current activity up to date.
 */
package com.obtalor.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.impl.DefaultAppActivity;
import com.obtalor.sdk.user.IUser;

/**
 * 记录应用和当前前台的 Activity，并创建 SDK 的模块
 */
public class SDKConfig {
	private static Application sApp;
	private static Activity sActivity;
	private static IUser sUser;

	/**
	 * Before doModuleInit (SplashActivity's sandbox toast) the app comes from the running process.
	 */
	public static Application getApp() {
		if (sApp == null) {
			try {
				// Calls ActivityThread.currentApplication by reflection; any failure yields null.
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

	/** 游戏配置 user_module 指定的用户模块，未配置时为 null */
	public static IUser getUser() {
		return sUser;
	}

	public static void doModuleInit(Activity activity) {
		sActivity = activity;
		// Later calls for the same application only update the activity, so modules and callbacks
		// are set up once.
		if (sApp == activity.getApplication()) {
			return;
		}
		// Assigned before createModules so the game config and the module's onLoad both see this
		// application.
		sApp = activity.getApplication();
		createModules(activity);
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
				// Clears only when the destroyed activity is still the current one, so a newer
				// activity is kept.
				if (sActivity == a) {
					sActivity = null;
				}
			}
		});
	}

	private static void createModules(Activity activity) {
		try {
			String name = GameBaseConfig.getInstance().get("user_module", "");
			if (name.length() > 0) {
				// The class named by user_module needs an accessible no-argument constructor and
				// must implement IUser.
				sUser = (IUser) Class.forName(name).getDeclaredConstructor().newInstance();
				if (sUser instanceof DefaultAppActivity) {
					((DefaultAppActivity) sUser).onLoad(sApp, sApp.getApplicationInfo().dataDir,
							sApp.getApplicationInfo().sourceDir);
					((DefaultAppActivity) sUser).onCreateActivity(activity, null);
				}
			}
		} catch (Exception e) {
			// Errors are always logged, whatever the log switch says.
			GLog.e("create user module failed " + e);
		}
	}
}
