/*
 * Checks a third-party login reply for a phone-binding reminder and, when the server sets it,
 * offers a dialog that opens the operator login flow. Only WX_LOGIN and QQ_LOGIN modes are
 * handled; for any other mode the method returns without calling the callback. A non-empty token
 * found in data is cached as lgplt_token.
 */
package com.obtalor.sdk.login.util;

import android.text.TextUtils;

import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.ui.CLoginDialog;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.login.LTLoginAPI;
import com.obtalor.sdk.login.inf.GLoginCallBack2;
import com.obtalor.sdk.operator.OperatorAPI;
import com.obtalor.sdk.operator.utils.Constant;

import org.json.JSONObject;

/**
 * 一键登录工具
 */
public class OCLogin {
    /**
     *  检测是否需要绑定和静默
     */
    public static void checkLogin(int curLoginMode, String callbackInfo, final GLoginCallBack2 mcallback) {
        // 回调信息中含有登录凭证，不输出内容
        GLog.i("checkLogin =" + curLoginMode);
        if (curLoginMode == Constant.WX_LOGIN||curLoginMode == Constant.QQ_LOGIN) {//微信登录
            try {
                JSONObject object = new JSONObject(callbackInfo);
                // If "data" or "token" is absent, this throws into the catch below, which reports
                // the reply as a failure.
                String token = object.getJSONObject("data").getString("token");
                // An empty token is not stored, so any earlier cached token stays.
                if(!TextUtils.isEmpty(token)){
                    SharePreSaver.set(SDKConfig.getActivity(), "lgplt_token", token);
                }
                // optInt gives 0 when the field is absent, so a missing reminder means no prompt.
                int abp_reminder = object.optJSONObject("data").optInt("abp_reminder");
                GLog.i("abp_reminder =" + abp_reminder);
                if (abp_reminder == 1) {
                    CLoginDialog.show("提 示", "你当前登录的账号还未绑定手机号， " +
                                    "是否立即前往绑定?" + "\n", "确定", true,
                            new GAction<Boolean>() {

                                @Override
                                public void onResult(Boolean data) {
                                    // true means the user confirmed the dialog.
                                    if (data) {//点击确定
                                        try {
                                            // The operator SDK is initialised before its login
                                            // view is shown, and mcallback is handed to
                                            // OperatorAPI. If either call throws, the result is
                                            // still true with 触发报错, because the login itself
                                            // already succeeded.
                                            OperatorAPI.initSDK(LTLoginAPI.mContext,false);
                                            OperatorAPI.showLogin(mcallback);
                                        }catch (Exception ex){
                                            mcallback.onResult(true,"触发报错");
                                        }
                                    } else {//点击取消
                                        // Declining to bind still reports success, because the
                                        // login itself went through.
                                        mcallback.onResult(true,"不触发绑定");
                                    }
                                }
                            });
                }else{
                    mcallback.onResult(true,"不触发绑定");
                }
            } catch (Exception e) {
                // The original reply is returned with false so the caller can still inspect it.
                mcallback.onResult(false, callbackInfo);
            }
        }
    }
}
