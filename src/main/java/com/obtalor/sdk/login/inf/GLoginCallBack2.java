package com.obtalor.sdk.login.inf;

/**
 * <p>Description: 登陆回调接口 </p>
 */
public interface GLoginCallBack2 {

    public void onResult(boolean success, String msg);

}
