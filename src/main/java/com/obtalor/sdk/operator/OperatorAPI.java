/*
 * Drives a one-tap phone-number login and phone-binding flow on top of the GenAuthnHelper carrier
 * authentication SDK, keeping all of its state in static fields. initSDK must run before anything
 * else: it stores the context and helper, builds the auth page theme around a custom content view
 * holding a close button and an "other login" button, and wires the back, close and login-button
 * listeners. showLogin then stores the caller's callback, sizes the page window for the current
 * orientation and calls loginAuth. A returned token goes to phoneBindAid when other login methods
 * are hidden, or to tokenValidate otherwise. Both run their server call on ThreadPool and end by
 * reporting through mCallback, closing the auth page, or starting TipsActivity or TipsActivity2.
 */
package com.obtalor.sdk.operator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.cmic.gen.sdk.auth.GenTokenListener;
import com.cmic.gen.sdk.view.GenAuthThemeConfig;
import com.cmic.gen.sdk.view.GenBackPressedListener;
import com.cmic.gen.sdk.view.GenLoginClickListener;
import com.cmic.gen.sdk.view.GenLoginPageInListener;
import com.obtalor.sdk.applog.AppLog;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.utils.Sysgetter;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.obtalor.sdk.login.LTLoginAPI;
import com.obtalor.sdk.login.TipsActivity;
import com.obtalor.sdk.login.TipsActivity2;
import com.obtalor.sdk.login.inf.GLoginCallBack2;
import com.obtalor.sdk.login.ui.LtdefaultLoginDialog;
import com.obtalor.sdk.login.util.FirstLoginUtils;
import com.obtalor.sdk.login.util.NetUtils;
import com.obtalor.sdk.operator.utils.Constant;
import com.obtalor.sdk.operator.utils.GameParamsConfig;

import org.json.JSONObject;

/**
 * Every member is static, so one login flow is tracked at a time, and a new showLogin call
 * replaces the callback that all listeners report to.
 */
public class OperatorAPI {
    // mContext 用于页面跳转
    public static Context mContext;
    private static boolean isinit = false;
    //是否显示其他登录方式
    private static boolean misshowotherlogin = true;
    /**
     * Reset to false by initSDK. When false, a token from loginAuth is copied into mToken and
     * phoneBindAid sends is_check 1. When true, is_check 0 is sent and mToken keeps the token
     * taken from a -3108 reply in showTip.
     */
    public static boolean isSecondBind = false;
    /**
     * Set only in initSDK; showLogin, the listeners, setClosePage and setSucDialog2 all use it, so
     * initSDK has to be called first.
     */
    public static GenAuthnHelper mAuthnHelper;
    private static GenTokenListener mListener;
    /**
     * Stored by showLogin and called from the back listener, the close button, phoneBindAid,
     * showTip, tokenValidate's catch block and setSucDialog2's forwarding callback.
     */
    private static GLoginCallBack2 mCallback;
    // SDK拉起鉴权页的请求码
    private static final int CMCC_SDK_REQUEST_GET_PHONE_INFO_CODE = 1111;
    /**
     * Passed to loginAuth, which hands it back as SDKRequestCode; it is logged and sent as the
     * "code" field of the failure log.
     */
    private static final int CMCC_SDK_REQUEST_LOGIN_AUTH_CODE = 3333;
    private static final int CMCC_SDK_REQUEST_TOKEN_VALIDATE_CODE = 4444;
    /**
     * Latest token from a successful loginAuth result; it is sent to tokenValidate or copied into
     * mToken.
     */
    private static String mAccessToken;
    /**
     * Token that phoneBindAid sends. It holds either the fresh access token or the token from the
     * data object of a -3108 bind reply.
     */
    private static String mToken = "";

    // 获取mContext
    public static Context getContext() {
        return mContext;
    }

    // 初始化运营商SDK及授权页配置
    public static void initSDK(Context con,boolean isShowOtherLogin) {
        isinit = true;
        mContext = con;
        isSecondBind = false;
        misshowotherlogin = isShowOtherLogin;
        // 关闭SDK日志开关

        GenAuthnHelper.setDebugMode(false);
        mAuthnHelper = GenAuthnHelper.getInstance(mContext.getApplicationContext());

        // Page-in results are only logged; a result code of 200087 adds one more log line, and no
        // branch acts on any other code.
        mAuthnHelper.setPageInListener(new GenLoginPageInListener() {
            @Override
            public void onLoginPageInComplete(String resultCode, JSONObject jsonObj) {
                //jsonObj为返回参数
                GLog.i("onLoginPageInComplete=" + resultCode + "," + jsonObj.toString());
                if (resultCode.equals("200087")) {
                    GLog.i("page in---------------");
                }
            }
        });

        // Kept in a static field so showLogin can add window-mode settings to this same builder
        // and rebuild the theme from it.
        themeConfigBuilder = new GenAuthThemeConfig.Builder();


        GLog.i("isLandScape---------------" + Sysgetter.isLandScape(mContext));

        // Full-size parent for the inflated content view. Because the layout is attached to it,
        // the close and other-login views can be looked up from it after the theme is built.
        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // Landscape uses gsdk_operator_empty_layout and portrait uses gsdk_operator_empty_layout2.
        // setLogBtnText is called twice; the later call passes a single space with color
        // 0xffffffff and size 15. In the privacy line, the text between the $$ markers is where
        // the operator clause is placed.
        themeConfigBuilder.setStatusBar(0xff4dd793, false)
                .setAuthContentView(View.inflate(mContext, Sysgetter.isLandScape(mContext) ? R.layout.gsdk_operator_empty_layout :R.layout.gsdk_operator_empty_layout2, relativeLayout))
                .setNavTextSize(20)
                .setNavTextColor(0xff0085d0)
                .setNumberSize(16, false)
                .setNumberColor(0xff333333)
                .setNumFieldOffsetY(50)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(0xffffffff)
                .setLogBtnImgPath("umcsdk_login_btn_bg")
                .setLogBtnText(" ", 0xffffffff, 15, false)
                .setLogBtnOffsetY(120)
                .setLogBtnMargin(80, 80)
                .setGenBackPressedListener(new GenBackPressedListener() {
                    // Closes the auth page and reports a cancel to the callback that showLogin
                    // stored.
                    @Override
                    public void onBackPressed() {
                        GLog.i("点击返回事件1");
                        mAuthnHelper.quitAuthActivity();
                        mCallback.onResult(false, "登录界面取消");
                    }
                })
                .setLogBtnClickListener(new GenLoginClickListener() {
                    @Override
                    public void onLoginClickStart(Context context, JSONObject jsonObj) {
                        // Uses the context the SDK passes in and keeps the dialog in the static
                        // alertDialog field, so that onLoginClickComplete and the key listener can
                        // reach it.
                        alertDialog = new AlertDialog.Builder(context).create();
                        alertDialog.setCancelable(false);
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // Dismisses on key release only. Returning true for the back key
                                // consumes it and lets other keys pass through. Because the dialog
                                // is not cancelable, this listener is the only key path that
                                // closes it.
                                if (event.getAction() == KeyEvent.ACTION_UP) {
                                    dialog.dismiss();
                                    alertDialog = null;
                                }
                                return keyCode == KeyEvent.KEYCODE_BACK;
                            }
                        });
                        alertDialog.show();
                        // The layout is set after show() because AlertDialog installs its own
                        // content when it is first shown, which would replace an earlier
                        // setContentView.
                        alertDialog.setContentView(LayoutInflater.from(mContext).inflate(R.layout.gsdk_operator_loading_alert, null));

                    }

                    @Override
                    public void onLoginClickComplete(Context context, JSONObject jsonObj) {
                        // The null check covers the case where the back key has already dismissed
                        // the dialog and cleared the field.
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                            alertDialog = null;
                        }
                    }
                })
                .setCheckedImgPath("umcsdk_check_image")
                .setUncheckedImgPath("umcsdk_uncheck_image")
                .setCheckBoxImgPath("umcsdk_check_image", "umcsdk_uncheck_image", 9, 9)
                .setPrivacyState(true)
                .setPrivacyAlignment("登录即代表你已阅读$$运营商条款$$并使用本机号码校验",
                        null, null, null, null, null, null, null, null)
                .setPrivacyText(11, 0xff333333, 0xff4dd793, true, false)
                .setClauseColor(0xff666666, 0xff4dd793)
                .setPrivacyMargin(50,50)
                .setPrivacyOffsetY_B(5);


        // Applies the base theme now; showLogin rebuilds it later with a window size chosen for
        // the orientation.
        mAuthnHelper.setAuthThemeConfig(themeConfigBuilder.build());


        // The layout was inflated into relativeLayout, the container handed to setAuthContentView,
        // so the listeners below act on the page that is shown.
        View mConfirmView = relativeLayout;

        // The close button takes the same path as the back key: it quits the page and reports a
        // cancel.
        ImageView sdk_operator_close = mConfirmView.findViewById(R.id.gsdk_operator_operator_close);
        sdk_operator_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GLog.i("点击返回事件2");
                mAuthnHelper.quitAuthActivity();
                mCallback.onResult(false, "登录界面取消");
            }
        });

        TextView sdk_operator_otherlogin = mConfirmView.findViewById(R.id.gsdk_operator_otherlogin);

        // INVISIBLE hides the button but keeps its space, so the rest of the layout does not
        // shift.
        if (!isShowOtherLogin) {
            GLog.i("隐藏其他登录方式");
            sdk_operator_otherlogin.setVisibility(View.INVISIBLE);
        } else {
            GLog.i("显示其他登录方式");
            sdk_operator_otherlogin.setVisibility(View.VISIBLE);
        }

        // Quits the auth page and opens LtdefaultLoginDialog with LTLoginAPI's context and
        // callback. That context is cast to Activity, so it must be an Activity.
        sdk_operator_otherlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GLog.i("点击其他登录2");
                mAuthnHelper.quitAuthActivity();
                if (LTLoginAPI.mContext == null) {
                    GLog.i("LTLoginAPI.mContext is null");
                }
                if (LTLoginAPI.mCallback == null) {
                    GLog.i("LTLoginAPI.mCallback is null");
                }

                ((Activity) LTLoginAPI.mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new LtdefaultLoginDialog(LTLoginAPI.mContext,LTLoginAPI.mCallback).show();
                    }
                });

            }
        });

    }


    // 服务器Token--运营商登录
    public static void showLogin(GLoginCallBack2 Callback) {
        GLog.i("showLogin operator");

        // Stored before loginAuth is called, because every listener reports through this field.
        mCallback = Callback;


        // Landscape gets a 400x280 window and portrait a 300x340 window, each with its own number,
        // button offsets and margins. These settings overwrite the ones initSDK put on the shared
        // builder before the theme is rebuilt.
        if (Sysgetter.isLandScape(mContext)) {
            themeConfigBuilder.setAuthPageWindowMode(400, 280)
                    .setNumFieldOffsetY(90)
                    .setLogBtnOffsetY(145)
                    .setLogBtnMargin(110, 110)
                    .setThemeId(R.style.ATMloginDialog);
            mAuthnHelper.setAuthThemeConfig(themeConfigBuilder.build());
        } else {
            themeConfigBuilder.setAuthPageWindowMode(300, 340)
                    .setNumFieldOffsetY(120)
                    .setLogBtnOffsetY(190)
                    .setLogBtnMargin(60, 60)
                    .setThemeId(R.style.ATMloginDialog);
            mAuthnHelper.setAuthThemeConfig(themeConfigBuilder.build());
        }


        // Starts carrier login with appId and appKey from GameParamsConfig; the listener receives
        // the result JSON together with request code 3333.
        mAuthnHelper.loginAuth(GameParamsConfig.getInstance().getAppId(), GameParamsConfig.getInstance().getAppKey(), new GenTokenListener() {

            @Override
            public void onGetTokenComplete(int SDKRequestCode, JSONObject jsonObject) {
                GLog.i("登录取号结果：" + SDKRequestCode + "," + jsonObject.optString("resultCode"));
                String resultDesc = jsonObject.optString("resultDesc");
                String resultCode = jsonObject.optString("resultCode");

                if (jsonObject != null) {
                    try {
                        // A result that contains "token" counts as success. Any other result is
                        // logged and, unless its code is 200025 or 200020, its resultDesc is
                        // shown.
                        if (jsonObject.has("token")) {

                            mAccessToken = jsonObject.optString("token");
                            // misshowotherlogin comes from initSDK: false leads to binding the
                            // phone through phoneBindAid, true leads to server validation through
                            // tokenValidate.
                            if (!misshowotherlogin) {
                                if (!isSecondBind) {
                                    // 本机一键绑定直接赋值
                                    mToken = mAccessToken;
                                }

                                phoneBindAid(GameParamsConfig.getInstance().getAppId(), GameParamsConfig.getInstance().getAppKey());
                            } else {
                                tokenValidate(GameParamsConfig.getInstance().getAppId(), GameParamsConfig.getInstance().getAppKey(), mAccessToken);
                            }

                        } else {
                            // The request code is converted to a string, for example "3333", and
                            // the whole SDK result is attached to the log.
                            setLoginFailLog(SDKRequestCode + "", jsonObject);
                            // 200025、200020 不弹提示
                            if (!"200025".equals(resultCode) && !"200020".equals(resultCode)) {
                                //其他异常
                                GLog.i("show toast " + resultDesc);

                                // The description reaches TipsActivity under the "tips" extra.
                                Bundle bundle = new Bundle();
                                bundle.putString("tips", resultDesc);
                                Intent intent = new Intent(mContext, TipsActivity.class);
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, CMCC_SDK_REQUEST_LOGIN_AUTH_CODE);
    }


    /**
     * Shared by onLoginClickStart, its key listener and onLoginClickComplete; it is null whenever
     * no loading dialog is tracked.
     */
    static Dialog alertDialog;
    static GenAuthThemeConfig.Builder themeConfigBuilder;

    // 获取id
    public static int getId(Context context, String name, String deftype) {
        // Looks up a resource id by name and type in the context's own package;
        // Resources.getIdentifier returns 0 when nothing matches.
        return context.getResources().getIdentifier(name, deftype, context.getPackageName());
    }

    // 账号绑定并登录
    public static void phoneBindAid(final String appId, final String appKey) {
        GLog.i("phoneBindAid");
        // The server call and all callback reports in this method run on a ThreadPool thread, not
        // on the main thread.
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {

                    JSONObject json = new JSONObject();
                    // is_check is 1 for a first bind and 0 when isSecondBind is set; acc_token
                    // comes from the "lgplt_token" preference and defaults to "".
                    json.put("token", mToken);
                    json.put("is_check", isSecondBind ? 0 : 1);
                    json.put("appid", GameParamsConfig.getInstance().getAppId());
                    json.put("acc_token", SharePreSaver.get(SDKConfig.getActivity(), "lgplt_token", ""));
                    String backinfo = NetUtils.getPhoneBindaid(json);
                    GLog.i("服务器Token校验结果：" + backinfo);

                    JSONObject jsonObj = new JSONObject(backinfo);
                    // A reply that is not JSON or lacks status ends in the catch, which reports a
                    // failed bind and closes the page.
                    int status = jsonObj.getInt("status");
                    // Status 1, -3106 and -3107 all count as a successful bind. Status -3108 goes
                    // to showTip. Any other value, for example 0, reports "绑定失败".
                    switch (status) {
                        case 1:
                        case -3106:
                        case -3107:
                            // 绑定成功登录游戏

                            GHandler.showToast("绑定成功");
                            mCallback.onResult(true, "绑定成功");

                            break;
                        case -3108: //-3108 该手机号已绑定其他AID,提示并登录绑定过的AID
                            showTip(backinfo);
                            break;
                        default:
                            GHandler.showToast("绑定失败");
                            mCallback.onResult(false, "绑定失败");
                            break;
                    }

                    // For -3108 the auth page stays open; for every other status it is closed
                    // after the callback.
                    if (status != -3108) {
                        // 关闭页面 除 -3108
                        setClosePage();
                    }

                } catch (Exception ex) {
                    // A failed request, JSON parse or status read reports a failed bind and closes
                    // the page.
                    ex.printStackTrace();
                    mCallback.onResult(false, "绑定失败");
                    setClosePage();
                }
            }

        });

    }

    // 该手机号已绑定其他AID,直接登录绑定过的aid
    private static void showTip(String info) {
        // Re-parses the same reply that phoneBindAid received; the status check repeats that
        // caller's -3108 case.
        try {
            JSONObject jsonObj = new JSONObject(info);
            int status = jsonObj.getInt("status");
            GLog.i("status=" + status);
            if (status == -3108) {
                GLog.i("status= 1111");

                String aid = jsonObj.optJSONObject("data").optString("old_aid");
                // A later phoneBindAid with isSecondBind set sends this token.
                mToken = jsonObj.optJSONObject("data").optString("token");
                GLog.i("mToken=" + (TextUtils.isEmpty(mToken) ? "" : "***"));
                GLog.i("aid=" + aid);

                // Success is reported first, then TipsActivity2 is started with the old_aid value
                // under "tips".
                mCallback.onResult(true, "绑定成功");

                Bundle bundle = new Bundle();
                bundle.putString("tips", aid);
                Intent intent = new Intent(mContext, TipsActivity2.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        } catch (Exception e) {

        }
    }

    // 鉴权校验--服务器Token--运营商登录
    public static void tokenValidate(final String appId, final String appKey, final String token) {

        GLog.i("tokenValidate");

        Bundle values = new Bundle();
        values.putString("appKey", appKey);
        values.putString("appId", appId);
        values.putString("token", token);

        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The validation request carries the token together with appid and appsecret
                    // from GameParamsConfig.
                    JSONObject json = new JSONObject();
                    json.put("token", token);
                    json.put("appid", GameParamsConfig.getInstance().getAppId());
                    json.put("appsecret", GameParamsConfig.getInstance().getAppSecret());
                    String backinfo = NetUtils.getOpreatorPhone(json);
                    GLog.i("服务器Token校验结果：" + backinfo);

                    JSONObject jsonObj = new JSONObject(backinfo);
                    int status = jsonObj.getInt("status");
                    // On status 1 the number is read from data.msisdn and saved under the "phone"
                    // preference before it is compared.
                    if (status == 1) {
                        String phone = jsonObj.getJSONObject("data").optString("msisdn");
                        SharePreSaver.set(mContext, "phone", phone);

                        //校验手机号是否一致
                        String checkphone = SharePreSaver.get(mContext, "checkphone", "");
                        GLog.i("checkphone：" + checkphone);
                        GLog.i("phone：" + phone);

                        // For a non-empty phone, the newphoneloadCtl parameter (default "0")
                        // decides: with "0" any number proceeds to setSucDialog2; otherwise the
                        // number must equal the saved "checkphone" value.
                        if (!TextUtils.isEmpty(phone)) {

                            // 是否弹窗提示 匹配一致性
                            if ("0".equals(ParamManager.getParamsKey("newphoneloadCtl", "0"))) {
                                //不校验手机号一致性
                                setSucDialog2(phone, Constant.OPREATOR_LOGIN);
                            } else {
                                //校验手机号一致性
                                if (phone.equals(checkphone)) {
                                    GLog.i("phone对比一致：");
                                    setSucDialog2(phone, Constant.OPREATOR_LOGIN);
                                } else {
                                    // On a mismatch, TipsActivity opens with a title and message;
                                    // the callback is not called and the auth page is left open.
                                    GLog.i("phone对比不一致：");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("tips", "当前登录号码与输入手机号不一致，暂不支持手机号新注册，请更换其他登录方式注册账号。");
                                    bundle.putString("title", "提示");
                                    Intent intent = new Intent(mContext, TipsActivity.class);
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                }
                            }
                        }

                    } else {
                        // For any status other than 1, data.desc is shown in TipsActivity; the
                        // callback is not called here.
                        String desc = jsonObj.getJSONObject("data").optString("desc");

                        // 提示错误信息
                        Bundle bundle = new Bundle();
                        bundle.putString("tips", desc);
                        Intent intent = new Intent(mContext, TipsActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);

                    }

                } catch (Exception ex) {
                    // A parse error, a missing status, or a missing data object on the failure
                    // branch reports "登录失败" and closes the page.
                    ex.printStackTrace();
                    mCallback.onResult(false, "登录失败");
                    setClosePage();
                }
            }

        });

    }

    /**
     * Any exception, including one raised when initSDK has not yet set mAuthnHelper, is printed
     * and ignored.
     */
    public static void setClosePage() {
        try {
            //dismiss 授权页
            mAuthnHelper.quitAuthActivity();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Posts its work to the main thread through GHandler, so it can be called from ThreadPool
     * threads.
     */
    public static void setSucDialog2(final String phone, final int curLogintype) {
        GHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                //dismiss授权页面
                mAuthnHelper.quitAuthActivity();

                // Expects an 11-digit number: for example, 13812345678 becomes 138****5678, taking
                // characters 0–2 and 7–10.
                String maskedPhone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
                GLog.i("phone=" + maskedPhone);
                try {
                    JSONObject obj = new JSONObject();
                    if (curLogintype == Constant.OPREATOR_LOGIN) {
                        obj.put("type", "operator");
                        obj.put("phone", phone);
                    }
                    // A saved loginsuctype of 0 or more marks an earlier successful login and
                    // sends auto_login "3"; the default of -1 sends "0".
                    if (SharePreSaver.get(mContext, "loginsuctype", -1) > -1) {
                        obj.put("auto_login", "3");
                    } else {
                        obj.put("auto_login", "0");
                    }

                    // FirstLoginUtils gets the login type, phone and payload, and its result is
                    // passed straight on to mCallback.
                    FirstLoginUtils.setFunction(mContext, curLogintype, phone, obj, new GLoginCallBack2() {
                        @Override
                        public void onResult(boolean status, String msg) {
                            mCallback.onResult(status, msg);
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();

                }
            }
        });
    }

    /**
     * Reports a JSON object with type operator_login_fail, the request code and the raw SDK result
     * under the "GameStep" tag. Any exception is ignored.
     */
    private static void setLoginFailLog(String sdkcode, JSONObject operatorStr) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", "operator_login_fail");
            json.put("code", sdkcode);
            if (operatorStr != null) {
                json.put("result", operatorStr.toString());
            }
            AppLog.reportSDKLog("GameStep", json.toString());
        } catch (Exception e) {

        }
    }


}
