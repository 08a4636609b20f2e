/*
 * Exercises one-tap login through OperatorAPI with the SIM number set on Robolectric's
 * TelephonyManager shadow, and the bind flow that attaches that number to the logged-in account.
 * oneTap calls initSDK before showLogin; the tests pass true to log in and false to bind. A test
 * ends by stopping the stub server to check the failure answer and that the auth page closes.
 */
package com.obtalor.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.login.ui.LtdefaultLoginDialog;
import com.obtalor.sdk.operator.OperatorAPI;
import com.obtalor.sdk.operator.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

/** Carrier one-tap login and binding the carrier's number to an account. */
public class CarrierLoginTest extends LoginTest {

    private void sim(String number) {
        // Sets the number the device reports as its own line.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(number);
    }

    private void oneTap(boolean showOtherLogin) {
        OperatorAPI.initSDK(activity, showOtherLogin);
        OperatorAPI.showLogin(callback);
        idle();
    }

    @Test
    public void oneTapChecksTokenAndLogsInWithTheNumber() throws Exception {
        sim("13300008888");
        // checkphone matches the SIM, so no mismatch tip appears.
        SharePreSaver.set(activity, "checkphone", "13300008888");
        oneTap(true);
        click(latestDialog(), "本机号码一键登录");
        waitUntil(() -> !results.isEmpty());
        assertTrue(results.get(0).startsWith("true|"));
        // The stub must now hold an account keyed by the number with that phone, and the saved
        // type is 3.
        assertEquals("13300008888", StubServer.accounts.get("13300008888").getString("phone"));
        assertEquals(3, SharePreSaver.get(activity, "loginsuctype", -1));

        // With the server stopped the login fails with its own message and the page it was started
        // from is dismissed.
        StubServer.stop();
        oneTap(true);
        Dialog page = latestDialog();
        click(page, "本机号码一键登录");
        waitUntil(() -> results.size() == 2);
        assertEquals("false|登录失败", results.get(1));
        assertFalse(page.isShowing());
    }

    @Test
    public void mismatchingPhoneOpensTipsActivity() throws Exception {
        sim("13300008888");
        // A checkphone different from the SIM starts TipsActivity with the mismatch message
        // instead of logging in.
        SharePreSaver.set(activity, "checkphone", "13300009999");
        oneTap(true);
        click(latestDialog(), "本机号码一键登录");
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        tipsActivity();
        assertTrue(text(R.id.gsdk_operator_ltprevent_content).startsWith("当前登录号码与输入手机号不一致"));

        // With newphoneloadCtl set to "0" the same mismatch no longer stops the login.
        ParamManager.set(new JSONObject().put("param", new JSONObject().put("newphoneloadCtl", "0")));
        oneTap(true);
        click(latestDialog(), "本机号码一键登录");
        waitUntil(() -> !results.isEmpty());
        assertTrue(results.get(0).startsWith("true|"));
    }

    @Test
    public void authPageCloseBackAndOtherLogin() throws Exception {
        sim("13300008888");
        showLogin("1,2,8");
        latestDialog().dismiss();
        oneTap(true);
        // The close button must be the only child of its grandparent view.
        assertEquals(1, ((ViewGroup) view(R.id.gsdk_operator_operator_close).getParent().getParent()).getChildCount());
        tap(R.id.gsdk_operator_operator_close);
        assertEquals("false|登录界面取消", results.get(0));

        oneTap(true);
        // A back key down and up cancels the same way the close button does.
        latestDialog().getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        latestDialog().getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("false|登录界面取消", results.get(1));

        oneTap(true);
        // The other-login link opens the default chooser.
        tap(R.id.gsdk_operator_otherlogin);
        assertShowing(LtdefaultLoginDialog.class);
    }

    @Test
    public void bindBindsTheNumberOrOffersTheAccountItBelongsTo() throws Exception {
        sim("13300008888");
        StubServer.create("player07", "pass07", "");
        accountLogin("player07", "pass07");
        // The account's token is saved as lgplt_token before binding.
        String token = data(results.get(0)).getString("token");
        SharePreSaver.set(activity, "lgplt_token", token);
        results.clear();
        oneTap(false);
        click(latestDialog(), "本机号码一键登录");
        waitUntil(() -> !results.isEmpty());
        assertEquals("true|绑定成功", results.get(0));
        assertEquals("13300008888", StubServer.accounts.get("player07").getString("phone"));

        StubServer.create("player08", "pass08", "");
        LTLoginAPI.loginOut(activity);
        results.clear();
        accountLogin("player08", "pass08");
        SharePreSaver.set(activity, "lgplt_token", data(results.get(0)).getString("token"));
        oneTap(false);
        click(latestDialog(), "本机号码一键登录");
        waitUntil(() -> results.size() == 2);
        assertEquals("true|绑定成功", results.get(1));
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The number already belongs to player07, so after reporting success TipsActivity2 is
        // started with tips "10001"; confirming it adds a third result.
        assertEquals("10001", intent.getStringExtra("tips"));
        Robolectric.buildActivity(TipsActivity2.class, intent).setup();
        click(latestDialog(), "确定");
        waitUntil(() -> results.size() == 3);
        // Confirming moves the number to player08 and empties player07's phone.
        assertEquals("13300008888", StubServer.accounts.get("player08").getString("phone"));
        assertEquals("", StubServer.accounts.get("player07").getString("phone"));

        // With the server stopped binding fails and the page closes.
        StubServer.stop();
        oneTap(false);
        Dialog page = latestDialog();
        click(page, "本机号码一键登录");
        waitUntil(() -> results.size() == 4);
        assertEquals("false|绑定失败", results.get(3));
        assertFalse(page.isShowing());
    }
}
