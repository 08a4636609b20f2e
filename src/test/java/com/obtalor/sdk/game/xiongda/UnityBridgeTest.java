/*
 * Drives the account calls a Unity game makes through XDAccountAPI against the stub server, and
 * checks the JSON answers that land in UnityPlayer.messages, where each entry holds object name,
 * method name and payload. Every test starts from the activity LoginTest builds, with the
 * AccUserLoginData singleton nulled first. The login tests open the chooser with
 * GameManager.OnLogin as the target, tick the agreement and pick the account entry, then read the
 * answer at a given index of the message list. The last test repeats the launch itself to check
 * the user module, the forced-update dialog and the user params sent with a login request.
 */
package com.obtalor.sdk.game.xiongda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.game.xiongda.account.AccUserLoginData;
import com.obtalor.sdk.game.xiongda.account.XDAccountAPI;
import com.obtalor.sdk.login.LTLoginAPI;
import com.obtalor.sdk.login.LoginTest;
import com.obtalor.sdk.login.MainActivity;
import com.obtalor.sdk.operator.R;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

/** The calls a Unity game makes, on the activity the launch's doModuleInit set up. */
public class UnityBridgeTest extends LoginTest {

    @Before
    public void newUser() throws Exception {
        // Runs before each test, so login data held in the static instance by an earlier test does
        // not carry over.
        setStatic(AccUserLoginData.class, "instance", null);
    }

    /**
     * Waits until more than index messages exist, so index 0 waits for the first answer and 1 for
     * the second; the target must be GameManager.OnLogin, and the third element is parsed as the
     * answer.
     */
    private JSONObject unityHeard(int index) throws Exception {
        waitUntil(() -> UnityPlayer.messages.size() > index);
        String[] message = UnityPlayer.messages.get(index);
        assertEquals("GameManager.OnLogin", message[0] + "." + message[1]);
        return new JSONObject(message[2]);
    }

    /**
     * The caller then chooses quick register or fills the fields; ticking uncheckimg first is
     * needed because the chooser refuses entries until the agreement is ticked.
     */
    private void unityLogsIn() {
        XDAccountAPI.accountLogin("GameManager", "OnLogin");
        idle();
        tap(R.id.gsdk_operator_uncheckimg);
        tap(R.id.gsdk_operator_img_le_1);
    }

    @Test
    public void accountLoginSendsTheBearLoginAnswerToUnity() throws Exception {
        unityLogsIn();
        tap(R.id.gsdk_operator_phone_tex_quickreg);
        tap(R.id.gsdk_operator_login_btn_login);
        JSONObject answer = unityHeard(0);
        assertEquals(1, answer.getInt("status"));
        // The aid in the answer must equal the one saved under AID, and a RegEvent report carrying
        // "t" plus that aid must reach /applog/report; the test waits for the report instead of
        // asserting at once.
        String aid = answer.getJSONObject("data").getString("aid");
        assertEquals(aid, SharePreSaver.get(activity, "AID", ""));
        waitUntil(() -> StubServer.requests.stream().anyMatch(r -> r[0].equals("/applog/report")
                && r[1].contains("RegEvent") && r[1].contains("t" + aid)));
    }

    @Test
    public void closedLoginAndSwitchAccountAnswers() throws Exception {
        XDAccountAPI.accountLogin("GameManager", "OnLogin");
        idle();
        // Closing the chooser must answer status 0 with the failure message and no data.
        tap(R.id.gsdk_operator_img_close);
        assertEquals("{\"status\":0,\"msg\":\"账号登录失败\"}", unityHeard(0).toString());

        // player09 logs in first so a saved login exists, then its stub account is set to refuse
        // with -90001.
        StubServer.create("player09", "pass09", "");
        accountLogin("player09", "pass09");
        StubServer.accounts.get("player09").put("refuse", new JSONObject().put("status", -90001).put("msg", "请切换账号"));
        XDAccountAPI.accountLogin("GameManager", "OnLogin");
        JSONObject answer = unityHeard(1);
        // Unity gets -9001 and its own message, not the stub's code and text, so the bridge maps
        // this refusal.
        assertEquals(-9001, answer.getInt("status"));
        assertEquals("切换账号", answer.getString("msg"));
    }

    @Test
    public void loggedOffAccountClearsTheSavedLogin() throws Exception {
        // The stub account is flagged logged_off before the login.
        StubServer.create("player10", "pass10", "").put("logged_off", true);
        unityLogsIn();
        type(R.id.gsdk_operator_login_edit_phone, "player10");
        type(R.id.gsdk_operator_login_edit_password, "pass10");
        tap(R.id.gsdk_operator_login_btn_login);
        // Besides status -1003, the saved login type drops to -1 and AID is emptied; the default
        // "x" makes the empty result prove the key was set to "", not missing.
        assertEquals(-1003, unityHeard(0).getInt("status"));
        assertEquals(-1, SharePreSaver.get(activity, "loginsuctype", 0));
        assertEquals("", SharePreSaver.get(activity, "AID", "x"));
    }

    @Test
    public void accountInfoGoesIntoTheUserParams() throws Exception {
        SingleUser user = (SingleUser) SDKConfig.getUser();
        // The role goes into guid and uid, the int server id becomes the string "3", and zone_id
        // is read from the extra JSON.
        XDAccountAPI.SetAccountInfo("role42", 3, "{\"zone_id\":7}");
        JSONObject params = user.getParams();
        assertEquals("role42", params.getString("guid"));
        assertEquals("role42", params.getString("uid"));
        assertEquals("3", params.getString("server_id"));
        assertEquals("7", params.getString("zone_id"));
        // An empty or non-JSON extra leaves zone_id at its previous value 7.
        XDAccountAPI.SetAccountInfo("role43", 4, "");
        assertEquals("7", user.getParams().getString("zone_id"));
        XDAccountAPI.SetAccountInfo("role44", 4, "not json");
        assertEquals("7", user.getParams().getString("zone_id"));

        // getOldUid gives "" until a value is saved under uid.
        assertEquals("", XDAccountAPI.getOldUid());
        SharePreSaver.set(activity, "uid", "old-777");
        assertEquals("old-777", XDAccountAPI.getOldUid());
    }

    @Test
    public void userModuleIsCreatedAtLaunchAndFillsRequests() throws Exception {
        // A forced update (force 1) with its message is set before the launch, so doModuleInit
        // must show it in an AlertDialog.
        ParamManager.set(new JSONObject().put("versionCheck", new JSONObject().put("version_code", 9)
                .put("force", 1).put("msg", "请更新")));
        setStatic(SDKConfig.class, "sApp", null);
        SDKConfig.doModuleInit(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertTrue(SDKConfig.getUser() instanceof SingleUser);
        assertTrue(latestDialog() instanceof AlertDialog);
        assertTrue(findText(latestDialog().getWindow().getDecorView(), "请更新") != null);

        XDAccountAPI.SetAccountInfo("role50", 1, "");
        assertEquals("role50", SdkAPI.getUid());
        // The last request the stub recorded is the login body, which must carry guid and
        // server_id from SetAccountInfo.
        SDKConfig.getUser().doLogin(activity);
        JSONObject request = new JSONObject(StubServer.requests.get(StubServer.requests.size() - 1)[1]);
        assertEquals("role50", request.getString("guid"));
        assertEquals("1", request.getString("server_id"));
        LTLoginAPI.loginOut(activity);
    }
}
