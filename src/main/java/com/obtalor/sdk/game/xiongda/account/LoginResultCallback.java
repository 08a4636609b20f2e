/*
 * Turns the account SDK's login response into a Unity message for the named game object and
 * method. Failures are sent straight back. A status of 1 instead exchanges the token for a
 * game-platform login, and that result is sent. Along the way it stores the aid and token and
 * reports new-user registrations.
 */
package com.obtalor.sdk.game.xiongda.account;

import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.sdk.accountlogoff.LogoffAPI;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.inf.GAction2;
import com.obtalor.sdk.launch.LaunchAPI;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class LoginResultCallback implements GAction<String>{

    final  String gameObjectName;
    final String methodName;

    LoginResultCallback(final String gameObjectName, final String methodName) {
        this.gameObjectName = gameObjectName;
        this.methodName = methodName;
    }

    @Override
    public void onResult(final String value) {

        // the response carries the login token, so only its length is logged
        GLog.i("游戏中心登录：" + (value == null ? 0 : value.length()));
        // A null or empty input produces {"status":0,...} with a login-failure message.
        if (TextUtils.isEmpty(value)) {
            UnityPlayer.UnitySendMessage(gameObjectName, methodName, "" + XDAccountAPI.sendJson(0, "账号登录失败"));
            return;
        }
        int status = 0;
        String token = "";
        try {
            JSONObject obj = new JSONObject(value);
            // A missing status reads as 0, which then fails the status check further down.
            status = obj.optInt("status", 0);

            // This case is sent through SingleAPI with status -9001 and a switch-account message,
            // and it skips all token handling.
            if (status == -90001) {
                SingleAPI.sendMessageToUnity(gameObjectName, methodName, "" + XDAccountAPI.sendJson(-9001, "切换账号"));
                return;
            }

            // If "data" is absent, optJSONObject yields null and this call throws. The catch keeps
            // the status already read, so the token stays "".
            token = obj.optJSONObject("data").optString("token", "");
            //保存aid
            String aid = obj.optJSONObject("data").optString("aid", "");
            if (!TextUtils.isEmpty(aid)) {
                AccUserLoginData.Instance().setPlatUserId(aid);
            }
            // A registration is reported only when is_new_user equals 1, using t_id, which is ""
            // if absent.
            int isNewUser = obj.optJSONObject("data").optInt("is_new_user", 0);
            if (isNewUser == 1) {
                GLog.i("网游模式 投放：");
                String tid = obj.optJSONObject("data").optString("t_id", "");
                LaunchAPI.reportRegEvent(tid);
            }

            SharePreSaver.set(SDKConfig.getActivity(), "token", token);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: status 1 continues to the platform login, while status 0 or -5 sends a failure
        // JSON carrying that same status.
        if (status != 1) {
            UnityPlayer.UnitySendMessage(gameObjectName, methodName, "" + XDAccountAPI.sendJson(status, "account login fail"));
            return;
        }

        XDAccountAPI.doGamePlatLogin(token, new GAction2<String, String>() {
            @Override
            public void onResult(String s,String aid) {
                // Runs on the thread-pool thread. A null aid becomes "" before it is passed to
                // LogoffAPI, and then the result string goes to Unity unchanged.
                if (TextUtils.isEmpty(aid)) {
                    aid = "";

                }
                LogoffAPI.handleLogoffInfo(s,aid);
                UnityPlayer.UnitySendMessage(gameObjectName, methodName, s);
            }
        });
    }
}
