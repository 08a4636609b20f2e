/*
 * Drives the login chooser through its WeChat, QQ and Douyin buttons against the stub login SDKs
 * and StubServer, then checks the result strings the game receives, the saved token and the
 * accounts the server holds. WeChat's answer is given by calling WXUtil's stored login callback
 * with user info fetched from the server for an auth code. QQ runs through the QQloginActivity
 * that the chooser starts. The Douyin user is picked by setting the device's ANDROID_ID, which the
 * Douyin and QQ stubs read. Failure paths wrap one step in withMalformedAnswers and then check a
 * tip text or a false| result. Assertions read results by index, so rounds clear it unless they
 * count on earlier entries.
 */
package com.obtalor.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.ui.CLoginDialog;
import com.obtalor.sdk.login.ui.LtAccountSucTipsDialog;
import com.obtalor.sdk.login.ui.LtAccountTransfer;
import com.obtalor.sdk.login.ui.LtdefaultLoginDialog;
import com.obtalor.sdk.login.ui.wxPicLoginDialog;
import com.obtalor.sdk.login.util.QQloginActivity;
import com.obtalor.sdk.login.util.WXUtil;
import com.obtalor.sdk.operator.R;
import com.obtalor.sdk.operator.tipsDialog;
import com.support.utils.HttpClientSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** WeChat, QQ and Douyin logins from the chooser. */
public class ThirdPartyLoginTest extends LoginTest {

    /** WeChat's answer as the game's WeChat response handler hands it on: the user info for the auth code. */
    private static void weChatAnswers(String code) throws Exception {
        // The fetch and the callback are split so that a test can make only the callback's own
        // requests fail, by fetching the info first and then calling weChatAnswersWith inside
        // withMalformedAnswers.
        weChatAnswersWith(weChatUser(code));
    }

    private static String weChatUser(String code) throws Exception {
        return HttpClientSupport.post2("https://api.example/api/account/getWxUserInfo",
                new JSONObject().put("plat_appid", WXUtil.getWXAppId()).put("code", code));
    }

    private static void weChatAnswersWith(String info) {
        // The callback field is only set after the WeChat button has been chosen, as the
        // assertNotNull in the WeChat test checks; idle() then runs the main-looper work the
        // callback queued.
        WXUtil.mWXLoginResultCallback.OnSuccess(info);
        idle();
    }

    /** Declines OCLogin's offer to bind a phone, as the callback waits for it. */
    private void declineBindOffer() throws Exception {
        // The login waits on this bind offer, so its result only reaches results after 取消 is
        // clicked.
        waitUntil(() -> showing(CLoginDialog.class));
        click(latestDialog(), "取消");
        waitUntil(() -> !results.isEmpty());
    }

    @Test
    public void weChatLogsInThroughThePlatformLogin() throws Exception {
        choose(R.id.gsdk_operator_img_wx_1);
        String info = weChatUser("CODE0");
        // Malformed server answers make the platform login fail, so the first result is false| and
        // no account is checked.
        withMalformedAnswers(() -> {
            weChatAnswersWith(info);
            waitUntil(() -> !results.isEmpty());
        });
        assertTrue(results.get(0).startsWith("false|"));

        results.clear();
        choose(R.id.gsdk_operator_img_wx_1);
        assertNotNull(WXUtil.mWXLoginResultCallback);
        weChatAnswers("CODE1");
        declineBindOffer();
        assertTrue(results.get(0).startsWith("true|"));
        // The token in the result must equal the one kept under lgplt_token, and the re-login
        // after loginOut below uses that saved login.
        assertEquals(data(results.get(0)).getString("token"), SharePreSaver.get(activity, "lgplt_token", ""));
        assertTrue(StubServer.accounts.keySet().stream().anyMatch(u -> u.startsWith("wx_")));

        results.clear();
        LTLoginAPI.loginOut(activity);
        choose(R.id.gsdk_operator_img_wx_1);
        // After logout the WeChat button shows a login-in-progress tip instead of asking WeChat
        // again, so no weChatAnswers call comes before the bind offer.
        assertShowing(LtAccountSucTipsDialog.class);
        assertEquals("微信账号登录中...", text(R.id.gsdk_operator_suc_content));
        declineBindOffer();
        assertTrue(results.get(0).startsWith("true|"));
    }

    @Test
    public void weChatQrCodeForApp378WithoutWeChat() throws Exception {
        // App id 378 with QrcodeLogin set to 1 sends the WeChat button to the QR-code dialog,
        // which asks the server at /ac/gwss and toasts 获取信息失败 when the info can't be fetched.
        gameConfig("app_id", "378");
        ParamManager.set(new JSONObject().put("param", new JSONObject().put("QrcodeLogin", "1")));
        choose(R.id.gsdk_operator_img_wx_1);
        waitUntil(() -> showing(wxPicLoginDialog.class));
        waitUntil(() -> "获取信息失败".equals(toast()));
        assertTrue(StubServer.requests.stream().anyMatch(r -> r[0].equals("/ac/gwss")));
    }

    private QQloginActivity qqApp() {
        // The QQ button starts QQloginActivity; setting it up runs the Tencent stub's login, whose
        // authorisation dialog is the latestDialog that callers click next.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(QQloginActivity.class, intent).setup().get();
    }

    @Test
    public void qqLogsInOrCancelsKeepingTheChooser() throws Exception {
        choose(R.id.gsdk_operator_img_qq_1);
        LtdefaultLoginDialog chooser = (LtdefaultLoginDialog) latestDialog();
        QQloginActivity qq = qqApp();
        // 取消 reaches onCancel: the QQ activity finishes, a tip says the QQ login was cancelled,
        // and the chooser stays open for a retry.
        click(latestDialog(), "取消");
        assertTrue(qq.isFinishing());
        assertEquals("QQ登录失败,登录取消", text(R.id.gsdk_operator_ltprevent_content));
        assertTrue(chooser.isShowing());

        tap(R.id.gsdk_operator_ltprevent_commit);
        // A fresh QQloginActivity must be built by qqApp before its authorisation dialog exists.
        chooser.findViewById(R.id.gsdk_operator_img_qq_1).performClick();
        qqApp();
        click(latestDialog(), "授权登录");
        declineBindOffer();
        assertTrue(results.get(0).startsWith("true|"));
        assertFalse(chooser.isShowing());
        assertTrue(StubServer.accounts.keySet().stream().anyMatch(u -> u.startsWith("qq_")));
    }

    private void douyinUser(String user) {
        // The Douyin stub makes each auth code from ANDROID_ID, so this chooses the Douyin user,
        // and the server account douyin_ plus that id belongs to it.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, user);
    }

    private void douyinAuthorises() throws Exception {
        choose(R.id.gsdk_operator_img_dy_1);
        click(latestDialog(), "授权");
    }

    @Test
    public void douyinWithoutTransferLogsInTheOldAccount() throws Exception {
        douyinUser("dyuser01");
        // The Douyin account must exist before authorising; without it, as with dyuser03, a tip
        // refuses the login.
        String aid = StubServer.create("douyin_dyuser01", "", "").getString("aid");
        douyinAuthorises();
        waitUntil(() -> showing(LtAccountTransfer.class));
        // Declining the transfer logs in the existing Douyin account, so the result carries the
        // aid created above.
        tap(R.id.gsdk_operator_notransfer);
        waitUntil(() -> !results.isEmpty());
        assertEquals(aid, data(results.get(0)).getString("aid"));
    }

    @Test
    public void douyinKeepsItsAccountOrTransfersToANewWeChatAccount() throws Exception {
        douyinUser("dyuser02");
        String aid = StubServer.create("douyin_dyuser02", "", "").getString("aid");
        douyinAuthorises();
        waitUntil(() -> showing(LtAccountTransfer.class));
        tap(R.id.gsdk_operator_transfer_wx_1);
        weChatAnswers("CODE2");
        // After WeChat answers, a dialog offers 暂不转移 or 确认转移; the wait also needs it to be showing
        // before the click.
        waitUntil(() -> latestDialog().isShowing() && findText(latestDialog().getWindow().getDecorView(), "暂不转移") != null);
        click(latestDialog(), "暂不转移");
        waitUntil(() -> !results.isEmpty());
        assertEquals(aid, data(results.get(0)).getString("aid"));
        // Not transferring keeps the Douyin account and leaves no wx_ account on the server.
        assertFalse(StubServer.accounts.keySet().stream().anyMatch(u -> u.startsWith("wx_")));

        results.clear();
        douyinAuthorises();
        waitUntil(() -> showing(LtAccountTransfer.class));
        tap(R.id.gsdk_operator_transfer_wx_1);
        weChatAnswers("CODE3");
        waitUntil(() -> latestDialog().isShowing() && findText(latestDialog().getWindow().getDecorView(), "确认转移") != null);
        click(latestDialog(), "确认转移");
        waitUntil(() -> !results.isEmpty());
        // A confirmed transfer still answers the Douyin account's aid.
        assertEquals(aid, data(results.get(0)).getString("aid"));

        douyinAuthorises();
        waitUntil(() -> showing(tipsDialog.class));
        // Once transferred, the Douyin account can't log in again; results isn't cleared because
        // only the tip is checked.
        assertEquals("该账号已转移，无法登录", text(R.id.gsdk_operator_ltprevent_content));
    }

    @Test
    public void douyinFailuresAreToldOrReported() throws Exception {
        douyinUser("dyuser04");
        StubServer.create("douyin_dyuser04", "", "");
        withMalformedAnswers(() -> {
            douyinAuthorises();
            waitUntil(() -> showing(tipsDialog.class));
        });
        // The first round fails before the transfer dialog, so the failure shows as a tip and not
        // as a result.
        assertEquals("登录失败", text(R.id.gsdk_operator_ltprevent_content));

        douyinAuthorises();
        waitUntil(() -> showing(LtAccountTransfer.class));
        withMalformedAnswers(() -> {
            tap(R.id.gsdk_operator_notransfer);
            waitUntil(() -> !results.isEmpty());
        });
        assertEquals("false|登录失败", results.get(0));

        douyinAuthorises();
        waitUntil(() -> showing(LtAccountTransfer.class));
        tap(R.id.gsdk_operator_transfer_wx_1);
        // The WeChat info is fetched before the malformed block, so only the transfer check fails,
        // which shows 检测失败.
        String info = weChatUser("CODE4");
        withMalformedAnswers(() -> {
            weChatAnswersWith(info);
            waitUntil(() -> showing(tipsDialog.class));
        });
        assertEquals("检测失败", text(R.id.gsdk_operator_ltprevent_content));

        douyinAuthorises();
        waitUntil(() -> showing(LtAccountTransfer.class));
        tap(R.id.gsdk_operator_transfer_wx_1);
        weChatAnswers("CODE5");
        waitUntil(() -> latestDialog().isShowing() && findText(latestDialog().getWindow().getDecorView(), "确认转移") != null);
        withMalformedAnswers(() -> {
            click(latestDialog(), "确认转移");
            // results isn't cleared after the notransfer round, whose false result stays at index
            // 0, so this round's result is the second entry.
            waitUntil(() -> results.size() == 2);
        });
        assertEquals("false|转移失败", results.get(1));
    }

    @Test
    public void douyinUserWithoutGameAccountIsTold() throws Exception {
        douyinUser("dyuser03");
        douyinAuthorises();
        waitUntil(() -> showing(tipsDialog.class));
        assertTrue(text(R.id.gsdk_operator_ltprevent_content).startsWith("当前抖音登录仅限已存在抖音游戏账号的玩家"));
        // No transfer dialog may have been shown at any time in the test, not just at its end.
        assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LtAccountTransfer).count());
    }
}
