/*
 * Entry points for the login flow. showLogin reads remote parameters and a per-user guest flag
 * into an OperatorConfig and copies it into Constant's static fields. It then either auto-logs in
 * with the last successful login type cached in SharePreSaver or opens the default login dialog.
 * Results pass through a wrapper stored in mCallback, which hops to the main thread and routes
 * failures through LoginOutAccount. The static mContext and mCallback are shared with other
 * screens, so they reflect whichever call ran last.
 */
package com.obtalor.sdk.login;

import android.content.Context;
import android.text.TextUtils;

import com.obtalor.certification.save.Saver;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.ui.CommontipsDialog;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.login.inf.GLoginCallBack2;
import com.obtalor.sdk.login.ui.LtdefaultLoginDialog;
import com.obtalor.sdk.login.util.FirstLoginUtils;
import com.obtalor.sdk.login.util.OCLogin;
import com.obtalor.sdk.operator.utils.Constant;
import com.obtalor.sdk.operator.utils.OperatorConfig;
import com.obtalor.sdk.operator.utils.Utils;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * 登录模块的api类
 *
 */
public class LTLoginAPI {
    /**
     * Current result wrapper; other screens reuse it to reopen the default login dialog, so each
     * showLogin call replaces what they will use.
     */
    public static GLoginCallBack2 mCallback;
    public static int showLoginMode = Constant.SMS_LOGIN;
    /**
     * Context of the latest login call; the failure handling reads and clears preferences through
     * it.
     */
    public static Context mContext;

    /**
     * Phone and SMS login are on when their parameter is "1", while default login is on when
     * Loadprocesscontrol is "0". Every key defaults to "0", so with no parameters only default
     * login is enabled.
     */
    public static void showLogin(Context con, GLoginCallBack2 callback) {
        String PhoneLoadcontrol = ParamManager.getParamsKey("PhoneLoadcontrol", "0");
        String Smsloadcontrol = ParamManager.getParamsKey("Smsloadcontrol", "0");
        String logintypecontrol = ParamManager.getParamsKey("LoadCasecontrol", "0");
        String Loadprocesscontrol = ParamManager.getParamsKey("Loadprocesscontrol", "0");
        // The key combines the current uid with a suffix; the close button stays visible unless
        // this user's flag is "1".
        String guest_key = SharePreSaver.get(con, SdkAPI.getUid() + "_guest_timeover", "0");

        OperatorConfig operatorConfig = new OperatorConfig.Builder().setPhoneLogin(PhoneLoadcontrol.equals("1")).setSmsLogin(Smsloadcontrol.equals("1")).setDefaultLogin(Loadprocesscontrol.equals("0")).setLoginType(logintypecontrol).setIsshowclose(!"1".equals(guest_key)).build();
        showLogin(con, operatorConfig, callback);
    }

    public static void showLogin(Context con, OperatorConfig opr, final GLoginCallBack2 callback) {
        // Wraps the caller's callback so results reach the main thread, are dropped if the caller
        // passed null, and go through LoginOutAccount before the caller sees them.
        mCallback = new GLoginCallBack2() {
            @Override
            public void onResult(final boolean status, final String msg) {

                GHandler.runOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        GLog.i("星游登录回调返回信息" + status + "," + msg);
                        LoginOutAccount(status, msg, callback);
                    }
                });
            }

        };
        mContext = con;
        // Copied into global Constant fields before branching, so they are set whichever path
        // follows.
        Constant.PhoneLoadcontrol = opr.isPhoneLogin();
        Constant.Smsloadcontrol = opr.isSmsLogin();
        Constant.logintypecontrol = opr.getLoginType();
        Constant.isshowCloseImage = opr.isIsshowclose();
        Constant.isDefaultLogin = opr.isDefaultLogin();
        // A stored type of -1 (the value loginOut writes) means no cached session, so the default
        // dialog opens instead.
        if (SharePreSaver.get(mContext, "loginsuctype", -1) > -1) {
            GLog.i("之前有登录成功 触发自动登录");
            try {
                int curLoginType = SharePreSaver.get(mContext, "loginsuctype", -1);
                // Account and saved request object are keyed by login type; for example, type 2
                // reads "2_account" and "2_obj".
                String phone = SharePreSaver.get(mContext,
                        curLoginType + "_account", "11111");
                String objstr = SharePreSaver.get(mContext, curLoginType + "_obj",
                        "11111");
                // Non-silent auto-login through mCallback, so its result also passes the
                // main-thread wrapper and failure handling.
                aotuLogin(mContext, curLoginType, phone, false, objstr, mCallback);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Returns even if the lookup threw, so no dialog appears in that case.
            return;
        }
        GLog.i("isDefaultLogin");
        LtdefaultLoginDialog ltDefaultLoginDialog = new LtdefaultLoginDialog(mContext, mCallback);
        ltDefaultLoginDialog.show();

    }

    /**
     * Unlike showLogin, results go straight to the given callback without the main-thread hop or
     * failure handling, and Constant flags are left unchanged. Its silent flag is true, whereas
     * showLogin's auto-login passes false.
     */
    public static void showSilenceLogin(Context con,
                                        final GLoginCallBack2 mcallback) {
        mCallback = mcallback;
        mContext = con;
        if (SharePreSaver.get(con, "loginsuctype", -1) > -1) {
            GLog.i("之前有登录成功 触发自动登录");
            try {
                int curLoginType = SharePreSaver.get(mContext, "loginsuctype", -1);
                String phone = SharePreSaver.get(mContext,
                        curLoginType + "_account", "11111");
                String objstr = SharePreSaver.get(mContext, curLoginType + "_obj",
                        "11111");
                JSONObject obj = new JSONObject(objstr);
                obj.put("auto_login", "3");
                // QQ and WeChat logins show a fixed label instead of the stored account.
                if (curLoginType == Constant.WX_LOGIN) {
                    phone = "微信账号";
                }
                if (curLoginType == Constant.QQ_LOGIN) {
                    phone = "QQ账号";
                }
                FirstLoginUtils.setSucDialog(mContext, curLoginType, phone, true,
                        obj, new GLoginCallBack2() {
                            @Override
                            public void onResult(boolean status, String msg) {
                                mcallback.onResult(status, msg);

                            }
                        });

            } catch (Exception ex) {
                ex.printStackTrace();
                // A missing or unparsable cached object is reported exactly like an empty cache.
                mcallback.onResult(false, "没有缓存登录");
            }
            return;
        }
        mcallback.onResult(false, "没有缓存登录");

    }

    /**
     * Only the stored type is reset; per-type account and object entries remain, but showLogin
     * ignores them while the type is -1.
     */
    public static void loginOut(Context con) {
        mContext = con;
        SharePreSaver.set(con, "loginsuctype", -1);
    }

    /**
     * Shared auto-login: parses the cached object, marks it with auto_login "3", swaps in the QQ
     * or WeChat display label, and lets FirstLoginUtils show the success dialog. The result is
     * post-processed before it reaches callback.
     */
    public static void aotuLogin(final Context mContext, final int curLoginType,
                                 String phone, boolean isSilence, final String objstr,
                                 final GLoginCallBack2 callback) {
        GLog.i("之前有登录成功 触发自动登录");
        try {
            JSONObject obj = new JSONObject(objstr);
            obj.put("auto_login", "3");
            if (curLoginType == Constant.QQ_LOGIN) {
                phone = "QQ账号";
            }
            if (curLoginType == Constant.WX_LOGIN) {
                phone = "微信账号";
            }
            FirstLoginUtils.setSucDialog(mContext, curLoginType, phone,
                    isSilence, obj, new GLoginCallBack2() {

                        @Override
                        public void onResult(final boolean status,
                                             final String msg) {
                            // A failure whose message is exactly the switch-account text clears
                            // the cached type and the QQ and WeChat accounts, then notifies Unity
                            // if both switch-account names are set. The failure itself is still
                            // passed on below.
                            if (!status) {
                                if ("切换账号".equals(msg)) {
                                    SharePreSaver.set(mContext,
                                            "loginsuctype", -1);
                                    SharePreSaver.set(mContext, Constant.QQ_LOGIN
                                            + "_account", "");
                                    SharePreSaver.set(mContext,
                                            Constant.WX_LOGIN + "_account", "");
                                    if (!TextUtils.isEmpty(SdkAPI.SwitchAccountObjName) && !TextUtils.isEmpty(SdkAPI.SwitchAccountCallbackName)) {
                                        UnityPlayer.UnitySendMessage(SdkAPI.SwitchAccountObjName, SdkAPI.SwitchAccountCallbackName, "1");
                                    }
                                }
                            }
                            // Delivery waits until OCLogin answers; other login types and all
                            // failures are reported immediately.
                            if (status && (curLoginType == Constant.WX_LOGIN || curLoginType == Constant.QQ_LOGIN)) {
                                // 校验结果不影响回调，仍返回原登录结果
                                OCLogin.checkLogin(curLoginType, msg,
                                        new GLoginCallBack2() {
                                            @Override
                                            public void onResult(
                                                    boolean status1,
                                                    String msg1) {
                                                callback.onResult(status,
                                                        msg);
                                            }
                                        });
                            } else {
                                callback.onResult(status, msg);
                            }

                        }
                    });

        } catch (Exception ex) {
            ex.printStackTrace();
            // A cached object that is not valid JSON ends here, reported as the no-cache failure.
            callback.onResult(false, "没有缓存登录");
        }
    }

    /**
     * Success passes straight through, while a failure expects msg to be JSON with a status field.
     * Status -1003 shows a notice, and once it is dismissed wipes the cached login and reopens the
     * default dialog without calling callback. Status -3 clears the cache and reports failure. Any
     * other status, or a non-JSON msg, shows a tip and reports failure.
     */
    private static void LoginOutAccount(boolean status, final String msg, final GLoginCallBack2 callback) {

        if (!status) {
            GLog.i("登录失败处理回调");
            try {
                final JSONObject json = new JSONObject(msg);
                // A missing status reads as 0 and falls into the generic branch; for example,
                // status 0 gives a tip ending in ",0".
                int statuses = json.optInt("status", 0);
                if (statuses == -1003) {
                    GHandler.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            CommontipsDialog.show(
                                    "注销",
                                    json.optString("msg",
                                            "账号不存在"),
                                    "我知道了", false,
                                    new GAction<Boolean>() {
                                        @Override
                                        public void onResult(
                                                Boolean data) {

                                            int curLoginType = SharePreSaver
                                                    .get(mContext,
                                                            "loginsuctype",
                                                            -1);
                                            GLog.i("执行账号注销逻辑");
                                            // Operator-login sessions also clear the stored phone
                                            // number.
                                            if (curLoginType == Constant.OPREATOR_LOGIN) {
                                                SharePreSaver
                                                        .set(mContext,
                                                                "phone",
                                                                "");
                                            }
                                            // The account name is read before it is cleared, so
                                            // its certification entry, keyed as
                                            // certifiaction_status plus the name, can be reset to
                                            // 0.
                                            String username = SharePreSaver.get(mContext, curLoginType + "_account", "");
                                            Saver.set(mContext, "certifiaction_status" + username, 0);
                                            SharePreSaver
                                                    .set(mContext,
                                                            curLoginType
                                                                    + "_account",
                                                            "");
                                            SharePreSaver
                                                    .set(mContext,
                                                            curLoginType
                                                                    + "_obj",
                                                            "");
                                            SharePreSaver.set(mContext,
                                                    "loginsuctype", -1);

                                            // Reopens login with the shared mCallback rather than
                                            // this call's callback, so the original caller gets no
                                            // result for this failure.
                                            LtdefaultLoginDialog ltDefaultLoginDialog = new LtdefaultLoginDialog(mContext, mCallback);

                                            ltDefaultLoginDialog.show();
                                        }
                                    });
                        }
                    });
                } else if (statuses == -3) {
                    String message = json.optString("msg", "登录失败，设备信息有误");
                    Utils.showLoginFaildTips(message);
                    int curLoginType = SharePreSaver.get(mContext,
                            "loginsuctype", -1);
                    SharePreSaver.set(mContext, curLoginType + "_account", "");
                    SharePreSaver.set(mContext, curLoginType + "_obj", "");
                    SharePreSaver.set(mContext, "loginsuctype", -1);
                    // Passes the raw JSON message on, not the extracted text.
                    callback.onResult(false, msg);
                } else {
                    Utils.showLoginFaildTips("登录失败," + statuses);
                    callback.onResult(false, msg);
                }
            } catch (Exception e) {
                // Failure messages that are not JSON end here, with a fixed-code tip.
                Utils.showLoginFaildTips("登录失败, -12");
                callback.onResult(false, msg);
            }

        } else {
            callback.onResult(true, msg);
        }
    }
}
