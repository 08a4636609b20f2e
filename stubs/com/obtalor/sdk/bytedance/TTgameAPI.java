// Stand-in for the Douyin sign-in module and the Douyin app. login shows a plain authorisation page
// (a dialog on the given activity) as the Douyin app would; 授权 answers a new auth code for this
// device's Douyin user (its ANDROID_ID, then "." and a one-time part), 取消 a failure.
package com.obtalor.sdk.bytedance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.Settings;

import java.util.UUID;

public class TTgameAPI {

    public static void login(Activity activity, final LoginCallBack callBack) {
        final String user = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        new AlertDialog.Builder(activity)
                .setTitle("抖音授权")
                .setMessage("授权后使用抖音账号登录游戏")
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onResult(false, "用户取消授权");
                    }
                })
                .setPositiveButton("授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onResult(true, user + "." + UUID.randomUUID().toString().replace("-", ""));
                    }
                }).show();
    }
}
