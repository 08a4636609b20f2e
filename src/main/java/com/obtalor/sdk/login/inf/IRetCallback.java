package com.obtalor.sdk.login.inf;

public interface IRetCallback {

    public void OnSuccess(Object obj);

    public void onFail(Object obj);

}
