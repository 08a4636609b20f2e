/*
 * Covers what showLogin does when a login is already saved: the delayed automatic login, switching
 * account, silent login and the answers to server refusals. loggedInBefore creates player06 and
 * logs in through the account dialog so SharePreSaver holds a login, then clears results so each
 * test's indexes start at 0. A refusal is set by putting a "refuse" object with status and msg on
 * the stub account, and the next login with that account gets that answer.
 */
package com.obtalor.sdk.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.login.ui.LtAccountSucTipsDialog;
import com.obtalor.sdk.login.ui.LtdefaultLoginDialog;
import com.obtalor.sdk.operator.R;
import com.obtalor.sdk.operator.tipsDialog;
import com.obtalor.sdk.operator.utils.Constant;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;

import stubserver.StubServer;

/** Logging in again with the saved login, switching account, and the failure answers. */
public class AutoLoginTest extends LoginTest {

    private void loggedInBefore() throws Exception {
        StubServer.create("player06", "pass06", "");
        accountLogin("player06", "pass06");
        results.clear();
    }

    @Test
    public void savedLoginLogsInAfterFourSeconds() throws Exception {
        loggedInBefore();
        showLogin("1,2,8");
        // With a saved login the chooser is skipped for a tips dialog naming the account.
        assertShowing(LtAccountSucTipsDialog.class);
        assertEquals("player06登录中...", text(R.id.gsdk_operator_suc_content));
        // At 3.9 s nothing has been reported yet; the later waitUntil lets the rest of the delay
        // pass, so the automatic login fires at about four seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertTrue(results.isEmpty());
        waitUntil(() -> !results.isEmpty());
        assertTrue(results.get(0).startsWith("true|"));
    }

    @Test
    public void switchAccountForgetsThirdPartyLoginsAndTellsUnity() throws Exception {
        loggedInBefore();
        // A saved wx account is planted so the switch can be seen to erase it.
        SharePreSaver.set(activity, Constant.WX_LOGIN + "_account", "wx-openid");
        SdkAPI.SwitchAccountObjName = "GameManager";
        SdkAPI.SwitchAccountCallbackName = "OnSwitchAccount";
        showLogin("1,2,8");
        // On the automatic-login tips dialog the commit button is the switch-account action.
        tap(R.id.gsdk_operator_ltprevent_commit);
        assertEquals("false|切换账号", results.get(0));
        assertEquals("", SharePreSaver.get(activity, Constant.WX_LOGIN + "_account", "x"));
        // Unity is told "1" on the switch target; the name is reset afterwards so later tests send
        // nothing to Unity.
        assertArrayEquals(new String[] {"GameManager", "OnSwitchAccount", "1"}, UnityPlayer.messages.get(0));
        SdkAPI.SwitchAccountObjName = "";
    }

    @Test
    public void silentLoginNeedsAReadableSavedLoginAndLoginOutForgetsIt() throws Exception {
        loggedInBefore();
        // Silent login reports success with no dialog when a readable saved login exists.
        LTLoginAPI.showSilenceLogin(activity, callback);
        waitUntil(() -> !results.isEmpty());
        assertTrue(results.get(0).startsWith("true|"));

        LTLoginAPI.loginOut(activity);
        LTLoginAPI.showSilenceLogin(activity, callback);
        assertEquals("false|没有缓存登录", results.get(1));

        // Type 1 with an empty saved object still counts as no cached login, for silent login and
        // for showLogin alike.
        SharePreSaver.set(activity, "loginsuctype", 1);
        SharePreSaver.set(activity, "1_obj", "");
        LTLoginAPI.showSilenceLogin(activity, callback);
        assertEquals("false|没有缓存登录", results.get(2));
        showLogin("1,2,8");
        assertEquals("false|没有缓存登录", results.get(3));
    }

    @Test
    public void loggedOffAccountIsForgottenAndChooserShown() throws Exception {
        loggedInBefore();
        // Refusal -1003 shows an AlertDialog; after it is acknowledged the saved type is -1,
        // 1_account is empty and the chooser opens.
        StubServer.accounts.get("player06").put("refuse", new JSONObject().put("status", -1003).put("msg", "账号已注销"));
        showLogin("1,2,8");
        waitUntil(() -> latestDialog() instanceof AlertDialog);
        assertEquals("账号已注销", findText(latestDialog().getWindow().getDecorView(), "账号已注销").getText());
        click(latestDialog(), "我知道了");
        assertEquals(-1, SharePreSaver.get(activity, "loginsuctype", 0));
        assertEquals("", SharePreSaver.get(activity, "1_account", "x"));
        assertShowing(LtdefaultLoginDialog.class);
    }

    @Test
    public void otherFailuresShowTheirTips() throws Exception {
        loggedInBefore();
        // Refusal -3 shows the stub's message in a tipsDialog, reports failure and resets the
        // saved type.
        StubServer.accounts.get("player06").put("refuse", new JSONObject().put("status", -3).put("msg", "设备信息有误"));
        showLogin("1,2,8");
        waitUntil(() -> showing(tipsDialog.class));
        assertEquals("设备信息有误", text(R.id.gsdk_operator_ltprevent_content));
        assertFalse(results.get(0).startsWith("true"));
        assertEquals(-1, SharePreSaver.get(activity, "loginsuctype", 0));

        StubServer.accounts.get("player06").put("refuse", new JSONObject().put("status", -1002).put("msg", "密码错误"));
        // The failure above cleared the saved login, so it is written back by hand to reach the
        // automatic login again.
        SharePreSaver.set(activity, "loginsuctype", 1);
        SharePreSaver.set(activity, "1_account", "player06");
        SharePreSaver.set(activity, "1_obj", new JSONObject().put("username", "player06").put("password", "pass06").toString());
        showLogin("1,2,8");
        waitUntil(() -> results.size() == 2);
        // For -1002 the tip shows a generic failure text with the code appended, not the stub's
        // message.
        assertEquals("登录失败,-1002", text(R.id.gsdk_operator_ltprevent_content));
    }
}
