/*
 * Decides whether a newer resource package exists and downloads it on the shared pool, reporting
 * progress on the main thread. onUpdateData must store the server's resource before checkUpdate
 * runs. A finished download saves its version under res_version and clears the stored resource, so
 * the next check finds nothing to do. A failed download reports fail and offers a retry that
 * reruns the same download.
 */
package com.obtalor.sdk;

import android.app.Activity;

import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.inf.GAction2;
import com.obtalor.sdk.inf.GAction3;
import com.support.utils.HttpClientSupport;

import java.io.File;

import org.json.JSONObject;

/**
 * 游戏资源更新：服务器下发的 resource（version、url）比本地新时下载
 */
public class UnityUpdateUtil {
	private static final String KEY_VERSION = "res_version";
	private static UnityUpdateUtil sInstance;
	/**
	 * Written by onUpdateData and cleared after a successful download; checkUpdate reads it once
	 * into a local.
	 */
	private JSONObject mResource;

	public static synchronized UnityUpdateUtil getInstance() {
		if (sInstance == null) {
			sInstance = new UnityUpdateUtil();
		}
		return sInstance;
	}

	private int getLocalVersion() {
		return SharePreSaver.get(SDKConfig.getApp(), KEY_VERSION, 0);
	}

	public void fillUpdateParams(JSONObject param) throws Exception {
		// Sends the saved version, 0 before any download, under the same key used in preferences.
		param.put(KEY_VERSION, getLocalVersion());
	}

	public void onUpdateData(JSONObject resource) {
		mResource = resource;
	}

	/**
	 * 主线程回调：无更新 progress(true, 0, 0)；下载中 progress(false, len, total)；下载完 progress(true, len, total)；失败 fail
	 */
	public void checkUpdate(final GAction3<Boolean, Integer, Integer> progress, final GAction fail) {
		final JSONObject resource = mResource;
		// Example: local 3 with server version 3 means no update; server version 4 shows the
		// dialog and downloads.
		if (resource == null || resource.optInt("version") <= getLocalVersion()) {
			GHandler.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					progress.onResult(true, 0, 0);
				}
			});
			return;
		}
		final Activity activity = SDKConfig.getActivity();
		GHandler.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				updateGameDialog.show(activity);
			}
		});
		download(activity, resource, progress, fail);
	}

	/** 下载 resource；失败时进度框的重试按钮以同样的回调再次下载 */
	private void download(final Activity activity, final JSONObject resource,
			final GAction3<Boolean, Integer, Integer> progress, final GAction fail) {
		ThreadPool.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				final int version = resource.optInt("version");
				// Version 4 is saved to <filesDir>/res/4.zip.
				File file = new File(activity.getFilesDir(), "res/" + version + ".zip");
				// Holds the last len and total so the final call can repeat them; both stay 0 if
				// no progress arrived.
				final int[] last = new int[2];
				boolean ok = HttpClientSupport.download(resource.optString("url"), file, new GAction2<Integer, Integer>() {
					@Override
					public void onResult(final Integer len, final Integer total) {
						last[0] = len;
						last[1] = total;
						GHandler.runOnMainThread(new Runnable() {
							@Override
							public void run() {
								progress.onResult(false, len, total);
							}
						});
					}
				});
				if (ok) {
					SharePreSaver.set(activity, KEY_VERSION, version);
					mResource = null;
				}
				// Final copy so the main-thread runnable can read the result.
				final boolean done = ok;
				GHandler.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						if (done) {
							progress.onResult(true, last[0], last[1]);
						} else {
							updateGameDialog.showRetry(new Runnable() {
								@Override
								public void run() {
									// A retry reuses the activity and resource captured by the
									// first check.
									download(activity, resource, progress, fail);
								}
							});
							fail.onResult(null);
						}
					}
				});
			}
		});
	}
}
