/*
 * Drives account login for Unity. accountLogin shows the account SDK's login UI,
 * LoginResultCallback parses the result, and doGamePlatLogin posts the token to the account server
 * on a pool thread. The static fields and AccUserLoginData hold the identity the game later sets
 * through SetAccountInfo, which SingleUser reads back. sendJson builds the status/msg replies sent
 * to Unity.
 */
package com.obtalor.sdk.game.xiongda.account;

import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.pbase.GameCommonUser;
import com.obtalor.gamecenter.sdk.pbase.IGameUser;
import com.obtalor.sdk.account.AccountAPI;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.game.xiongda.base.BaseApi;
import com.obtalor.sdk.game.xiongda.utils.NetHelper;
import com.obtalor.sdk.game.xiongda.utils.ThreadPool;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.inf.GAction2;

import org.json.JSONObject;

public class XDAccountAPI extends BaseApi {

    /** 账户SDK登录 */
    public static void accountLogin(String gameObjName, String method) {
        doAccountLogin(new LoginResultCallback(gameObjName, method));
    }

    private static volatile IGameUser gameUser;
    private static long lastPlatLoginTime = -1;
    private static long lastGameLoginTime = -1;
    public static String mUid = "";
    public static String mserver_id = "";
    public static int m_ZoneId = 0;


    /**
     * Network work and parsing run off the calling thread, and the callback fires on the pool
     * thread even after a failure. ret is "" if the post throws and the raw response if parsing
     * fails. When data.aid is non-empty, ret is the response as re-serialized by JSONObject. aid
     * stays "" unless present.
     */
    static void doGamePlatLogin(final String token, final GAction2<String,String> callback) {

        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {

                String ret = "";
                String aid ="";

                try {
                    JSONObject params = new JSONObject();
                    params.put("token", token);
                    ret = NetHelper.postJSON(AccountUrlConfig.getLoginUrl(), params);
                    GLog.i("ret 111：" + ret);
                    JSONObject resJson = new JSONObject(ret);
                    JSONObject dataJson = resJson.optJSONObject("data");
                    if (dataJson != null) {
                        aid = dataJson.optString("aid", "");
                        if (!TextUtils.isEmpty(aid)) {
                            AccUserLoginData.Instance().setPlatUserId(aid);
                            ret = resJson.toString();
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (callback != null) {
                    callback.onResult(ret,aid);

                }
            }
        });
    }


    /**
     * Example: sendJson(0, "x") returns {"status":0,"msg":"x"}; if building the object fails, the
     * result is "".
     */
    static String sendJson(int status, String msg) {

        String backinfo = "";

        try {
            JSONObject mjson = new JSONObject();
            mjson.put("status", status);
            mjson.put("msg", msg);
            backinfo = mjson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return backinfo;
    }


    /**
     * The SDK result object is forwarded as a string. When s is empty, a null object becomes a
     * null string, which LoginResultCallback treats as failure. When s is non-empty, the object is
     * converted directly.
     */
    private static void doAccountLogin(final GAction<String> callback) {
        GLog.i("doAccountLogin " );
        AccountAPI.showLogin(SDKConfig.getActivity(), new GAction2<String, JSONObject>() {
            @Override
            public void onResult(String s, JSONObject jsonObject) {
                if (!TextUtils.isEmpty(s)) {
                    if (callback != null) {
                        callback.onResult(jsonObject.toString());
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(jsonObject != null ? jsonObject.toString() : null);
                    }
                }
            }
        });
    }

    /**
     * Example: ("u1", 12, "{\"zone_id\":3}") sets guid "u1", server "12" and zone "3". An exts
     * without zone_id gives zone "0", and an empty or unparsable exts leaves the zone unchanged.
     */
    public static void SetAccountInfo(String gameuid, int serverid, String exts) {

        GLog.i("setAccountUid=" + gameuid + "," + serverid + "," + exts);
        mUid = gameuid;
        mserver_id = "" + serverid;

        AccUserLoginData.Instance().setGuid(mUid);
        AccUserLoginData.Instance().setServerID(mserver_id);

        if (!TextUtils.isEmpty(exts)) {
            try {
                JSONObject json = new JSONObject(exts);
                m_ZoneId = json.optInt("zone_id", 0);
                AccUserLoginData.Instance().setZoneID("" + m_ZoneId);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Created on first use; volatile makes the stored reference visible to other threads.
     */
    private static IGameUser getGameUser() {
        if (gameUser == null) {
            gameUser = new GameCommonUser();
        }
        return gameUser;
    }


    /**
     * Returns "" when the stored uid is empty or when reading it throws.
     */
    public static String getOldUid() {
        String oldUid = "";
        try {
            oldUid = getGameUser().getUid();
            GLog.i("oldUid = " + oldUid);
            if (!TextUtils.isEmpty(oldUid)) {
                return oldUid;
            }
        } catch (Exception e) {
            GLog.e("getOldUid error", e.getMessage());
        }
        return "";
    }

}
