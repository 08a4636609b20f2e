/*
 * Runs the Douyin login handoff. setDYLogin sends the auth code, together with the app_id read
 * from config.json, to a check endpoint on a pool thread. If that succeeds, it stores a session id
 * and the old open id in shared preferences and opens the account-transfer dialog on the main
 * thread. From the dialog's result, the code either logs in directly with the old open id, or
 * calls checkLoginStatus. That method asks the server whether the chosen account is registered and
 * then offers to transfer or to keep the old account. Every network step runs on ThreadPool, and
 * final outcomes go to the static mcallback.
 */
package com.obtalor.sdk.login.ui;

import com.fxlib.util.android.FAJson;
import com.obtalor.gamecenter.sdk.offline.utils.ThreadPool;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.ui.CommontipsDialog2;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.login.config.Urls;
import com.obtalor.sdk.login.inf.GLoginCallBack2;
import com.obtalor.sdk.login.inf.GLoginCallBack3;
import com.obtalor.sdk.operator.utils.Utils;
import com.support.utils.HttpClientSupport;

import org.json.JSONObject;

public class DYLogin {
    /**
     * Shared by every path in this class and assigned only in setDYLogin, so setDYLogin must run
     * before any dialog or check path reports. A later setDYLogin call replaces it, and from then
     * on all results go to the newest caller.
     */
    private static GLoginCallBack2 mcallback;

    /**
     * 显示帐号转移登录界面
     */
    private static void showLtAccountTransfer(){
        // Called from pool threads, so the dialog is built and shown on the main thread.
        GHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LtAccountTransfer dialog = new LtAccountTransfer(SDKConfig.getActivity(), new GLoginCallBack3() {
                    @Override
                    public void onResult(boolean success, String plat, String msg) {
                        // 判断是否登陆成功
                        try {
                            // A failed dialog result ends the flow with a tip only, and mcallback
                            // is not called.
                            if (!success) {
                                Utils.showLoginFaildTips("登录失败");
                                return;
                            }
                            //不转移，直接使用原抖音账号登录
                            if (plat.equals("notransfer")) {
                                ThreadPool.getThreadPool().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            JSONObject param = new JSONObject();
                                            JSONObject param1 = new JSONObject();
                                            // access_token carries a nested JSON string rather
                                            // than a token, for example the text
                                            // {"sdk_open_id":"<saved id>"}.
                                            param1.put("sdk_open_id", SharePreSaver.get(SDKConfig.getActivity(),"dy_old_open_id",""));
                                            param.put("access_token", param1.toString());
                                            param.put("plat", "douyin");
                                            String resStr = HttpClientSupport.post4(Urls.URL_ACCOUNT_THIRD_LOGIN, param);
                                            GLog.i("resStr = " + resStr);
                                            JSONObject json = new JSONObject(resStr);
                                            // A missing status defaults to 0 and counts as
                                            // failure, and the raw response text is passed on in
                                            // both cases.
                                            int statuses = json.optInt("status", 0);
                                            if (statuses == 1) {
                                                mcallback.onResult(true, resStr.toString());
                                            } else {
                                                mcallback.onResult(false, resStr.toString());
                                            }
                                        }catch (Exception e){
                                            // Any network or parse error reports a fixed failure
                                            // message instead of the response.
                                            mcallback.onResult(false, "登录失败");
                                        }
                                    }
                                });
                                return;
                            }
                            // For other platforms, msg holds the chosen account's credentials as
                            // JSON.
                            JSONObject json1 = new JSONObject(msg);
                            String username = "";
                            String password = "";
                            // "joy" accounts send username plus a password under the key
                            // "passward". Other platforms send only openid, so password stays
                            // empty.
                            if (plat.equals("joy")) {
                                username = json1.optString("username");
                                password = json1.optString("passward");
                            } else {
                                username = json1.optString("openid");
                            }
                            checkLoginStatus(plat, username, password);
                        } catch (Exception e) {

                        }
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * 抖音登录判断入口
     *
     * @param auth_code 上行参数：auth_code  前端获取抖音返回的auth_code
     */
    public static void setDYLogin(final String auth_code,GLoginCallBack2 callback) {
        GLog.i("setDYLogin 222");
        // Stored before the worker starts, so callbacks from any later step reach this caller.
        mcallback = callback;
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject obj = new JSONObject();
                    // Reads the bundled config.json and round-trips it through its string form to
                    // pull out app_id.
                    FAJson config = new FAJson(SDKConfig.getActivity(), "config.json");
                    GLog.i("config =" + config.toString());
                    String dy_app_id = new JSONObject(config.toString()).optString("app_id");
                    obj.put("dy_app_id", dy_app_id);
                    obj.put("auth_code", auth_code);
                    String data = HttpClientSupport.post2("https://api.loginsvc.example/api/account/douyinCheck", obj);

                    JSONObject info = new JSONObject(data);
                    // optInt yields 0 when status is absent, which falls through to the generic
                    // failure branch.
                    int status = info.optInt("status");
                    // The two rejection statuses show their own dialogs, and their actions do
                    // nothing, so mcallback is not called for them.
                    if (status == -1031) {
                        Utils.showLoginFaildTips("登录", info.optString("msg", "该账号已转移，无法登录"), new GAction<Boolean>() {
                            @Override
                            public void onResult(Boolean aBoolean) {

                            }
                        });
                    } else if (status == -1303) {
                        Utils.showLoginFaildTips("登录失败", "当前抖音登录仅限已存在抖音游戏账号的玩家登录使用，若您是新注册用户，请您更换其他方式登录进入游戏", new GAction<Boolean>() {
                            @Override
                            public void onResult(Boolean aBoolean) {

                            }
                        });
                    } else if (status == 1) {
                        // If data is absent, the previously saved session and open id stay in
                        // preferences and the dialog still opens.
                        JSONObject dataJson = info.optJSONObject("data");
                        if (dataJson != null) {
                            String session_id = dataJson.optString("session_id");
                            String old_open_id = dataJson.optString("old_open_id");
                            // Both values are read back later: the session id by checkLoginStatus,
                            // and the old open id by the direct-login requests.
                            SharePreSaver.set(SDKConfig.getActivity(), "dy_session_id", session_id);
                            SharePreSaver.set(SDKConfig.getActivity(), "dy_old_open_id", old_open_id);
                        }
                        showLtAccountTransfer();
                    } else {
                        Utils.showLoginFaildTips(info.optString("msg", "登录失败"));
                    }

                } catch (Exception e) {
                    // A network or parse failure shows a generic tip without notifying mcallback.
                    Utils.showLoginFaildTips("登录失败");
                }
            }
        });
    }

    /**
     * 获取当前登录的抖音平台是否在SDK注册
     */
    private static void checkLoginStatus(final String plat, final String username, final String password) {
        // Asks the server whether the account picked in the transfer dialog is already registered.
        // The request is tied to the earlier check through the saved dy_session_id.
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("plat", plat);
                    obj.put("username", username);
                    obj.put("session_id", SharePreSaver.get(SDKConfig.getActivity(), "dy_session_id", ""));
                    String data = HttpClientSupport.post2("https://api.loginsvc.example/api/account/douyinCheckUserReg", obj);

                    JSONObject info = new JSONObject(data);
                    if (info.optInt("status") == 1) {
                        // getJSONObject and getInt throw when a field is missing, which lands in
                        // the outer catch and shows a check-failed tip.
                        JSONObject dataJson = info.getJSONObject("data");
                        int is_reg = dataJson.getInt("is_reg");
                        // is_reg 0 means the account is not registered yet, so a transfer can be
                        // offered. Any other value takes the already-exists branch.
                        if (is_reg == 0) {
                            CommontipsDialog2.show("转移绑定",
                                    "是否确认使用当前官方账号与原抖音账号进行转移绑定，转移成功后，游戏账号则自动更换为官方账号等，并停止抖音账号登录功能。若选择暂不转移，则将继续使用原抖音账号登录游戏。",
                                    "暂不转移", "确认转移", new GAction<Boolean>() {
                                        @Override
                                        public void onResult(final Boolean istransfer) {
                                            // The user's choice triggers a network request, so it
                                            // is moved onto a pool thread.
                                            ThreadPool.getThreadPool().execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // true logs in as the original Douyin account
                                                    // through the third-party login, the same request as
                                                    // the "notransfer" path.
                                                    if (istransfer) {
                                                        try {
                                                            JSONObject param = new JSONObject();
                                                            JSONObject param1 = new JSONObject();
                                                            param1.put("sdk_open_id", SharePreSaver.get(SDKConfig.getActivity(),"dy_old_open_id",""));
                                                            param.put("access_token", param1.toString());
                                                            param.put("plat", "douyin");
                                                            String resStr = HttpClientSupport.post4(Urls.URL_ACCOUNT_THIRD_LOGIN, param);
                                                            GLog.i("resStr = " + resStr);
                                                            JSONObject json = new JSONObject(resStr);
                                                            int statuses = json.optInt("status", 0);
                                                            if (statuses == 1) {
                                                                mcallback.onResult(true, resStr.toString());
                                                            } else {
                                                                mcallback.onResult(false, resStr.toString());
                                                            }
                                                        } catch (Exception e) {
                                                            mcallback.onResult(false, "转移失败");
                                                        }
                                                    } else {
                                                        // false sends the chosen credentials and the session
                                                        // id to douyinCheckAndLogin, which decides the login
                                                        // on the server side.
                                                        try {
                                                            JSONObject param = new JSONObject();
                                                            param.put("username", username);
                                                            param.put("plat", plat);
                                                            param.put("passward", password);
                                                            param.put("session_id", SharePreSaver.get(SDKConfig.getActivity(), "dy_session_id", ""));
                                                            String resStr = HttpClientSupport.post4("https://api.loginsvc.example/api/account/douyinCheckAndLogin", param);
                                                            GLog.i("resStr = " + resStr);
                                                            JSONObject json = new JSONObject(resStr);
                                                            int statuses = json.optInt("status", 0);
                                                            if (statuses == 1) {
                                                                mcallback.onResult(true, resStr.toString());
                                                            } else {
                                                                mcallback.onResult(false, resStr.toString());
                                                            }

                                                        } catch (Exception e) {
                                                            mcallback.onResult(false,"转移失败");
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    });
                        } else {
                            // The chosen account already exists. Confirming the tip reopens the
                            // transfer dialog so another account can be picked, and dismissing it
                            // ends the flow.
                            Utils.showLoginFaildTips("转移失败", " 转移失败！\n" +
                                    "您当前登录的官方账号已存在，请更换未注册账号重新进行绑定申请。", new GAction<Boolean>() {
                                @Override
                                public void onResult(Boolean aBoolean) {
                                    if (aBoolean)
                                        showLtAccountTransfer();
                                }
                            });
                        }
                    } else {
                        // Non-success status shows the server's msg, or a default check-failed
                        // text.
                        Utils.showLoginFaildTips(info.optString("msg", "检测失败"));
                    }
                } catch (Exception e) {
                    Utils.showLoginFaildTips("检测失败");
                }
            }
        });
    }
}
