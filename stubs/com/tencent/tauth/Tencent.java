// Stand-in for the QQ login SDK and the QQ app. login shows a plain authorisation page (a dialog on
// the given activity) as the QQ app would; 授权登录 answers onComplete with the openid and tokens of
// this device's user for the app id it was given, 取消 answers onCancel.
package com.tencent.tauth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import java.security.MessageDigest;
import java.util.UUID;

import org.json.JSONObject;

public class Tencent {
    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context.getApplicationContext());
    }

    public static void setIsPermissionGranted(boolean granted) {
    }

    /** Results come straight to the listener, so there is nothing to hand on here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("QQ登录授权")
                .setMessage("应用 " + appId + " 申请使用你的QQ账号登录")
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .setPositiveButton("授权登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            listener.onComplete(new JSONObject().put("ret", 0).put("openid", openId())
                                    .put("access_token", UUID.randomUUID().toString().replace("-", ""))
                                    .put("pay_token", UUID.randomUUID().toString().replace("-", ""))
                                    .put("expires_in", 7776000));
                        } catch (Exception e) {
                            listener.onError(new UiError(-1, e.getMessage(), null));
                        }
                    }
                }).show();
        return 0;
    }

    /** The same user on this device has the same openid for an app id. */
    private String openId() throws Exception {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest((appId + ":" + device).getBytes("UTF-8"))) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
