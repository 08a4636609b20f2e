package com.obtalor.sdk.game.xiongda.utils;

import java.util.concurrent.ExecutorService;

/**
 * 与 SDK 共用 com.obtalor.sdk.base.utils.ThreadPool 的线程池
 */
public class ThreadPool {

	public static ExecutorService getThreadPool() {
		return com.obtalor.sdk.base.utils.ThreadPool.getThreadPool();
	}
}
