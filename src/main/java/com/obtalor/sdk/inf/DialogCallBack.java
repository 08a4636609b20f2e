/*
 * Generic single-method callback that delivers one result value of type T.
 */
package com.obtalor.sdk.inf;

public interface DialogCallBack<T> {
	void onResult(T obj);
}
