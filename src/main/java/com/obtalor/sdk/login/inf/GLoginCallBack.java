package com.obtalor.sdk.login.inf;

public interface GLoginCallBack<T> {

    public void onResult(T result);

}
