/*
 * Runs login-related server calls on a pool thread and reports each outcome through a
 * GLoginCallBack2, saving successful results in shared preferences first. checkPhoneLogin and
 * setFunction both parse the reply as JSON and count only status 1 as success; an empty reply or a
 * parse error becomes a false result. setFunction picks the endpoint by login type and, on
 * success, records the type, request object and account under keys built from that type.
 * setSucDialog moves to the main thread to build the success tips dialog, masking the phone number
 * for phone-based logins.
 */
package com.obtalor.sdk.login.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.obtalor.sdk.login.inf.GLoginCallBack2;
import com.obtalor.sdk.login.ui.LtAccountSucTipsDialog;
import com.obtalor.sdk.operator.utils.Constant;

import org.json.JSONObject;

/**
 * 本地存储记录utils
 */
public class FirstLoginUtils
{
    /**
     * 检测手机号是不是存在
     */
    public static void checkPhoneLogin(final Context mContext,final String phone,final GLoginCallBack2 mCallback) {
        // The request and the callback both run inside this Runnable, so mCallback is invoked on a
        // pool thread, not on the caller's thread.
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String backinfo = NetUtils.phoneLogin(phone);
                GLog.i("backinfo=" + backinfo);
                if(!TextUtils.isEmpty(backinfo)){
                    try
                    {
                        JSONObject jsonObject = new JSONObject(backinfo);
                        // A missing or non-numeric status throws into the catch below, which
                        // reports a failed check. Only status 1 counts as success.
                        int status = jsonObject.getInt("status");
                        if (1 == status) {
                            // The number is stored under checkphone only after a successful check;
                            // failed checks leave any earlier value in place.
                            SharePreSaver.set(mContext, "checkphone", phone);
                            mCallback.onResult(true, "校验成功");
                        } else {
                            // The status is appended to the message, so a reply with status 0
                            // gives 校验失败0.
                            mCallback.onResult(false, "校验失败" + status);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mCallback.onResult(false, "校验失败");
                    }
                }else{
                    // A null or empty reply, which NetUtils.phoneLogin returns when it throws,
                    // ends here.
                    mCallback.onResult(false, "校验失败" );
                }

            }
        });
    }

    /**
     * LOGIN_TYPE selects the endpoint: 0 SMS, 1 account and password, 2 registration, 3 one-click,
     * and 4 and 5 share the third-party endpoint. Any other value leaves backinfo empty and
     * reports 请求服务器失败.
     */
    public static void setFunction(final Context mContext,final int LOGIN_TYPE, final String account,final JSONObject obj,final GLoginCallBack2 mCallback) {
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String backinfo = "";
                switch (LOGIN_TYPE) {
                    case 0:
                        backinfo = NetUtils.smsLogin(obj);
                        break;
                    case 1:
                        backinfo = NetUtils.accountLogin(obj);
                        break;
                    case 2:
                        backinfo = NetUtils.accountReg(obj);
                        break;
                    case 3:
                        backinfo = NetUtils.oneclickLogin(obj);
                        break;
                    case 4:
                    case 5:
                        backinfo = NetUtils.ThirdLogin(obj);
                        break;
                    default:
                        break;
                }
                boolean isSuc = false;// 网络请求是否成功
                // 响应中含有登录凭证，不输出内容
                GLog.i("backinfo received=" + !TextUtils.isEmpty(backinfo));
                if(!TextUtils.isEmpty(backinfo)){
                    try {
                        JSONObject jsonObject = new JSONObject(backinfo);
                        // A missing or non-numeric status throws into the catch and reports a
                        // failure.
                        int status = jsonObject.getInt("status");
                        if (1 == status) {
                            isSuc = true;
                            //存本地
                            SharePreSaver.set(mContext, "loginsuctype", LOGIN_TYPE);
                            SharePreSaver.set(mContext, "beforeloginsuctype", LOGIN_TYPE);
                            // Keys are built from the type, so type 1 writes 1_obj and 1_account,
                            // and a later success of the same type overwrites them.
                            SharePreSaver.set(mContext, LOGIN_TYPE + "_obj", obj.toString());
                            SharePreSaver.set(mContext, LOGIN_TYPE + "_account", account);
                            // SMS logins also store the request under the account, so each phone
                            // number keeps its own saved parameters.
                            if (LOGIN_TYPE == Constant.SMS_LOGIN) {
                                //按账号保存登录参数
                                SharePreSaver.set(mContext, account + "_obj", obj.toString());
                            }
                        }
                        // The raw reply goes to the callback on success and on any non-1 status
                        // alike; callers read details from it, and a non-1 status writes no
                        // preferences.
                        mCallback.onResult(isSuc, backinfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The " ex" suffix separates a parse failure from an empty reply.
                        mCallback.onResult(false, "请求服务器失败 ex");
                    }
                }else{
                    mCallback.onResult(false, "请求服务器失败");
                }
            }
        });
    }


    /**
     * For SMS and operator logins the phone keeps its first three digits and indices 7 to 10, so
     * 12345678901 becomes 123****8901; other types pass the phone through unchanged. The dialog's
     * result is relayed unchanged to mCallback.
     */
    public static void setSucDialog(final Context mContext,final int curLogintype, final String phone, final boolean isSilence, final JSONObject js, final GLoginCallBack2 mCallback) {
        // The dialog is built on the main thread.
        GHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                String maskedPhone = phone;
                if(curLogintype == Constant.SMS_LOGIN||curLogintype == Constant.OPREATOR_LOGIN){
                    //是手机登录弹出
                    maskedPhone = phone.substring(0, 3)+"****"+phone.substring(7, 11);
                }
                Log.i("LTLogin","phone="+maskedPhone);
                // In silent mode the dialog is constructed but show() is not called; otherwise it
                // is shown.
                if (isSilence) {
                    new LtAccountSucTipsDialog(mContext, maskedPhone, curLogintype, js, new GLoginCallBack2() {
                        @Override
                        public void onResult(boolean data, String msg) {
                            mCallback.onResult(data,msg);
                        }
                    }, isSilence);
                } else {
                    new LtAccountSucTipsDialog(mContext, maskedPhone, curLogintype, js, new GLoginCallBack2() {
                        @Override
                        public void onResult(boolean data, String msg) {
                            mCallback.onResult(data,msg);
                        }
                    }, isSilence).show();
                }
            }
        });
    }
}
