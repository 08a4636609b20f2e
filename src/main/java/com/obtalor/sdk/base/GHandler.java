/*
 * Runs work on the main thread through one handler bound to the main looper.
 */
package com.obtalor.sdk.base;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 主线程工具
 */
public class GHandler {
	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	public static void runOnMainThread(Runnable runnable) {
		// On the main thread the runnable runs at once, before this call returns; otherwise it is
		// queued.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			sHandler.post(runnable);
		}
	}

	public static void showToast(final String msg) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(SDKConfig.getApp(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void waitForSecondMillis(Runnable runnable, long millis) {
		// Always queued, even from the main thread; the delay is in milliseconds.
		sHandler.postDelayed(runnable, millis);
	}
}
