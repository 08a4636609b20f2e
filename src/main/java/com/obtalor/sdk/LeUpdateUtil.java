/*
 * Downloads the community APK on the shared thread pool into the cache folder. Back on the main
 * thread, it either opens the system installer or reports the failure.
 */
package com.obtalor.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.obtalor.sdk.inf.LoginCallack;
import com.support.utils.HttpClientSupport;

import java.io.File;

/**
 * 下载乐社区安装包并通过 YWFileProvider 拉起安装；下载失败回调 onFail
 */
public class LeUpdateUtil {
	private final Context mContext;

	private LeUpdateUtil(Context context) {
		// Keeps only the application context, so an activity passed in is not held during the
		// download.
		mContext = context.getApplicationContext();
	}

	public static LeUpdateUtil getInstance(Context context) {
		// Returns a new instance on every call; instances share no state.
		return new LeUpdateUtil(context);
	}

	/**
	 * type 与 force 由调用方给出，下载和安装方式相同
	 */
	public void updateGame(final String url, int type, boolean force, final LoginCallack callback) {
		GHandler.showToast("正在下载乐社区");
		ThreadPool.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				final File apk = new File(mContext.getCacheDir(), "apk/community.apk");
				final boolean ok = HttpClientSupport.download(url, apk, null);
				GHandler.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							install(apk);
						} else if (callback != null) {
							callback.onFail();
						}
					}
				});
			}
		});
	}

	private void install(File apk) {
		Uri uri = YWFileProvider.getUriForFile(mContext, mContext.getPackageName() + ".ywfileprovider", apk);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// NEW_TASK is needed when starting from the application context; the read grant lets the
		// installer open the content Uri.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		mContext.startActivity(intent);
	}
}
