/*
 * Callback for a login outcome: success carries one string and failure carries nothing.
 */
package com.obtalor.sdk.inf;

/**
 * 登录返回接口
 */
public interface LoginCallack {

	public void onSuccess(String strorder);

	public void onFail();
}
