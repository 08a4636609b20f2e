/*
 * Starts WeChat login and turns its result into a server login. loginWX stores the result callback
 * in a static field, then either sends an auth request through the WeChat open SDK or, for one
 * configured app id with QrcodeLogin set to "1" and no WeChat app installed, shows a QR-code
 * dialog. setWXLoginSuc sends the result through FirstLoginUtils.setFunction under WX_LOGIN, runs
 * OCLogin.checkLogin, and then reports to LTLoginAPI.mCallback.
 */
package com.obtalor.sdk.login.util;

import android.app.Dialog;
import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.utils.SysCaller;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.login.LTLoginAPI;
import com.obtalor.sdk.login.inf.GLoginCallBack2;
import com.obtalor.sdk.login.inf.IRetCallback;
import com.obtalor.sdk.login.ui.wxPicLoginDialog;
import com.obtalor.sdk.operator.utils.Constant;
import com.obtalor.sdk.operator.utils.GameParamsConfig;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 微信帮助类
 */
public class WXUtil {
    public static String getWXAppId() {
        return GameParamsConfig.getInstance().getWXAppId();
    }

    public static String getWXAppSecret() {
        return GameParamsConfig.getInstance().getWXAppSecret();
    }

    public static IRetCallback mWXLoginResultCallback = null;
    public static Dialog wxdialog = null;

    /**
     * 登录微信
     */
    public static void loginWX(Context context, IRetCallback callback) {
        // Kept in a static field, so a second loginWX call replaces the first caller's callback.
        mWXLoginResultCallback = callback;
        // Both conditions must hold; the parameter defaults to "0", so the QR path stays off
        // unless it is present and equal to "1".
        if ((GameBaseConfig.getInstance().getAppId() == 378) && "1".equals(ParamManager.getParamsKey("QrcodeLogin","0"))) {
            //当是手机安装过微信时调用原登录
            if (SysCaller.isInstall(SdkAPI.getContext(), "com.tencent.mm")) {
                IWXAPI api = WXAPIFactory.createWXAPI(context, getWXAppId());
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // The scope and state are fixed strings sent with every request, on both paths.
                req.state = "wechat_sdk_demo_test";
                api.sendReq(req);
            } else {
                getWXInfo();
            }
        } else {
            IWXAPI api = WXAPIFactory.createWXAPI(context, getWXAppId());
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
        }
    }


    /**
     * 获取二维码
     */
    public static void getWXInfo() {
        // The QR dialog is built and shown on the main thread over the current SDK activity.
        GHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                wxPicLoginDialog wxdialog = new wxPicLoginDialog(SDKConfig.getActivity(), new GAction<Boolean>() {
                    @Override
                    public void onResult(Boolean data) {

                    }
                });
                wxdialog.show();
            }
        });

    }

    /**
     * 设置微信登录成功
     *
     * @param msg
     */
    public static void setWXLoginSuc(String msg) {
        // As on the QQ path, the whole result text is sent as access_token and its openid becomes
        // the account. Text that is not JSON is only printed, and no callback fires.
        try {
            JSONObject obj = new JSONObject();
            obj.put("auto_login", "0");
            obj.put("access_token", msg);
            obj.put("plat", "wx");
            JSONObject jsonObject = new JSONObject(msg);
            String account = jsonObject.optString("openid");
            FirstLoginUtils.setFunction(LTLoginAPI.mContext, Constant.WX_LOGIN, account, obj, new GLoginCallBack2() {
                @Override
                public void onResult(final boolean status, final String msg) {
                    //成功后检测是否绑定手机，需要触发绑定则提示绑定
                    OCLogin.checkLogin(Constant.WX_LOGIN, msg, new GLoginCallBack2() {
                        @Override
                        public void onResult(boolean status1, String msg1) {
                            // Reports setFunction's status and reply and ignores the binding
                            // check's own values, so the outcome reflects the server login.
                            LTLoginAPI.mCallback.onResult(status, msg);
                        }
                    });
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
