/*
 * Runs a caller-supplied task on a shared thread pool and passes its string result to a named
 * method on a Unity object, so the calling thread never waits.
 */
package com.obtalor.sdk.game.xiongda.base;

import android.text.TextUtils;

import com.obtalor.sdk.game.xiongda.utils.ThreadPool;
import com.unity3d.player.UnityPlayer;

public class BaseApi {

	protected interface Executor {
		String doLogic();
	}

	/**
	 * 异步线程进行请求，回调后将结果返回给Unity
	 */
	protected static void execute(final Executor executor,
			final String ObjectName, final String MethodName) {
		ThreadPool.getThreadPool().execute(new Runnable() {
			public void run() {
				String data = executor.doLogic();
				if (TextUtils.isEmpty(data))
					data = "";
				// Null or empty results become an empty string, but nothing is sent unless both
				// target names are non-empty.
				if (!TextUtils.isEmpty(ObjectName)
						&& !TextUtils.isEmpty(MethodName)) {
					UnityPlayer.UnitySendMessage(ObjectName, MethodName, data);
				}
			}
		});
	}
}
