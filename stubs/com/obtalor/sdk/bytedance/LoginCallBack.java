// Stand-in for the Douyin sign-in module: its result callback (success and the auth code, or a failure text).
package com.obtalor.sdk.bytedance;

public interface LoginCallBack {
    void onResult(boolean status, String msg);
}
