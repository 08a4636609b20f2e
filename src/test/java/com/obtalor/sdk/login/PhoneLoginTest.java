/*
 * Runs the SMS code, phone number, forgot-password and bind-phone dialogs against the stub server,
 * which keeps the codes it sends in StubServer.smsCodes so a test can type the right one. Methods
 * run in name order because the SMS dialog's countdown lives in the static
 * LtSMSLoginDialog.endtime and blocks new codes process-wide; the test whose name starts with
 * "when" sorts last. wrong gives a code that differs from the real one, and later is called
 * between taps on the same dialog so its repeat-click guard does not swallow the second tap.
 */
package com.obtalor.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.obtalor.sdk.login.ui.LtAccountBindPhoneDialog;
import com.obtalor.sdk.login.ui.LtAccountForgetPwdDialog;
import com.obtalor.sdk.login.ui.LtAccountForgetPwdDialog1;
import com.obtalor.sdk.login.ui.LtPhoneLoginDialog;
import com.obtalor.sdk.login.ui.LtSMSLoginDialog;
import com.obtalor.sdk.login.ui.Verificationcode;
import com.obtalor.sdk.login.util.NetUtils;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.operator.R;
import com.obtalor.sdk.operator.tipsDialog;
import com.obtalor.sdk.operator.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** SMS login, phone login, forgot password and binding a phone. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PhoneLoginTest extends LoginTest {

    /**
     * "0000" becomes "1111" and anything else "0000", so the result never equals the given code.
     */
    private static String wrong(String code) {
        return code.equals("0000") ? "1111" : "0000";
    }

    @Test
    public void smsLoginSendsCodeCountsDownAndLogsInWithIt() throws Exception {
        choose(R.id.gsdk_operator_img_sms_1);
        type(R.id.gsdk_operator_login_edit_phone, "1380000");
        tap(R.id.gsdk_operator_login_btn_login);
        // A 7-digit number is refused by a toast before any code is sent.
        assertEquals("手机号码输入不合法", toast());

        later();
        type(R.id.gsdk_operator_login_edit_phone, "13800001111");
        tap(R.id.gsdk_operator_login_btn_login);
        waitUntil(() -> showing(LtSMSLoginDialog.class));
        // The code dialog must name the number and show a countdown between 50 and 59 seconds.
        waitUntil(() -> text(R.id.gsdk_operator_verification_text).matches("发送至13800001111\\(5\\ds\\)"));

        String code = StubServer.smsCodes.get("13800001111");
        // The code input is found by type, searching the dialog's view tree.
        Verificationcode input = (Verificationcode) find(latestDialog().getWindow().getDecorView(),
                v -> v instanceof Verificationcode);
        // A wrong code only toasts; the right one logs in and the stub holds an account keyed by
        // the phone.
        input.setText(wrong(code));
        waitUntil(() -> "验证码错误".equals(toast()));
        input.setText(code);
        waitUntil(() -> !results.isEmpty());
        assertTrue(results.get(0).startsWith("true|"));
        assertEquals("13800001111", StubServer.accounts.get("13800001111").getString("phone"));
    }

    /** Named to run last: the code dialog's 60 s countdown is process-wide and holds back new codes. */
    @Test
    public void whenTheCodeDialogClosesTheSmsLoginComesBackAndWaitsForTheCountdown() throws Exception {
        // SMS mode is set so closing the code dialog returns to the phone login dialog.
        LTLoginAPI.showLoginMode = Constant.SMS_LOGIN;
        new LtSMSLoginDialog(activity, "13800002222", callback).dismiss();
        new LtSMSLoginDialog(activity, "13800002222", callback).show();
        // A real sleep, not looper idling, so the countdown is checked in wall time: after 4.5 s
        // at least 54 of 60 seconds must remain.
        Thread.sleep(4500);
        assertTrue(LtSMSLoginDialog.endtime + "s left", LtSMSLoginDialog.endtime >= 54);
        tap(R.id.gsdk_operator_bindphone_img_close);
        assertShowing(LtPhoneLoginDialog.class);
        later();
        type(R.id.gsdk_operator_login_edit_phone, "13800002222");
        tap(R.id.gsdk_operator_login_btn_login);
        // A new code request during the countdown is refused with a toast naming the seconds left.
        assertTrue(toast().matches("请5\\ds后 再试"));
    }

    @Test
    public void phoneLoginGoesToOperatorForRegisteredNumbersOnly() throws Exception {
        // player02 owns 13900002222, which is also the SIM number, so that number counts as
        // registered.
        StubServer.create("player02", "pass02", "13900002222");
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13900002222");
        showLogin("1,2,6,7,8");
        tap(R.id.gsdk_operator_uncheckimg);
        tap(R.id.gsdk_operator_phone_login1);
        assertShowing(LtPhoneLoginDialog.class);
        assertEquals("手机号登录", text(R.id.gsdk_operator_phone_tex_login));

        // An unregistered number gets the registration-paused tip, and its commit leaves no phone
        // login dialog showing.
        type(R.id.gsdk_operator_login_edit_phone, "13700003333");
        tap(R.id.gsdk_operator_login_btn_login);
        waitUntil(() -> showing(tipsDialog.class));
        assertTrue(text(R.id.gsdk_operator_ltprevent_content).startsWith("手机号注册功能暂停开放"));
        tap(R.id.gsdk_operator_ltprevent_commit);
        assertTrue(ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof LtPhoneLoginDialog && d.isShowing()));

        showLogin("1,2,6,7,8");
        tap(R.id.gsdk_operator_uncheckimg);
        tap(R.id.gsdk_operator_phone_login1);
        // A registered number goes on to the one-tap page with the masked number.
        type(R.id.gsdk_operator_login_edit_phone, "13900002222");
        tap(R.id.gsdk_operator_login_btn_login);
        waitUntil(() -> findText(latestDialog().getWindow().getDecorView(), "139****2222") != null);

        latestDialog().dismiss();
        showLogin("1,2,6,7,8");
        tap(R.id.gsdk_operator_uncheckimg);
        tap(R.id.gsdk_operator_phone_login1);
        type(R.id.gsdk_operator_login_edit_phone, "13900002222");
        // Malformed answers from the stub must still end in a tips dialog.
        withMalformedAnswers(() -> {
            tap(R.id.gsdk_operator_login_btn_login);
            waitUntil(() -> showing(tipsDialog.class));
        });
    }

    @Test
    public void forgotPasswordChecksBoundPhoneAndCodeThenResets() throws Exception {
        StubServer.create("player03", "oldpw3", "13600004444");
        choose(R.id.gsdk_operator_img_le_1);
        type(R.id.gsdk_operator_login_edit_phone, "player03");
        // The get-code link opens forgot-password for the account typed in the login dialog.
        tap(R.id.gsdk_operator_login_tex_getcode);
        assertShowing(LtAccountForgetPwdDialog.class);

        type(R.id.gsdk_operator_forgetpwd1_edit_phone, "13600004444");
        tap(R.id.gsdk_operator_forgetpwd1_tex_getCode);
        waitUntil(() -> "获取验证码成功".equals(toast()));
        later();
        String code = StubServer.smsCodes.get("13600004444");
        // The wrong code is accepted on the first step and only refused when the new password is
        // submitted, so the code is checked at reset.
        type(R.id.gsdk_operator_forgetpwd1_tex_Code, wrong(code));
        tap(R.id.gsdk_operator_forgetpwd1_btn_login);
        type(R.id.gsdk_operator_forgetpwd2_edit_newpwd, "badpw3");
        type(R.id.gsdk_operator_forgetpwd2_edit_newpwd2, "badpw3");
        tap(R.id.gsdk_operator_forgetpwd2_btn_login);
        waitUntil(() -> "验证码错误".equals(toast()));
        // After closing, the flow is started again from the login dialog with the right code.
        tap(R.id.gsdk_operator_forgetpwd2_img_close);
        type(R.id.gsdk_operator_login_edit_phone, "player03");
        tap(R.id.gsdk_operator_login_tex_getcode);
        type(R.id.gsdk_operator_forgetpwd1_edit_phone, "13600004444");
        type(R.id.gsdk_operator_forgetpwd1_tex_Code, code);
        tap(R.id.gsdk_operator_forgetpwd1_btn_login);
        assertShowing(LtAccountForgetPwdDialog1.class);

        type(R.id.gsdk_operator_forgetpwd2_edit_newpwd, "newpw3");
        type(R.id.gsdk_operator_forgetpwd2_edit_newpwd2, "newpw3");
        tap(R.id.gsdk_operator_forgetpwd2_btn_login);
        // Success returns to the phone login dialog; direct NetUtils.accountLogin calls then
        // confirm status 1 for the new password and -1002 for the old.
        waitUntil(() -> showing(LtPhoneLoginDialog.class));
        assertEquals("密码重置成功", toast());
        JSONObject login = new JSONObject().put("username", "player03").put("password", "newpw3");
        assertEquals(1, new JSONObject(NetUtils.accountLogin(login)).getInt("status"));
        assertEquals(-1002, new JSONObject(NetUtils.accountLogin(login.put("password", "oldpw3"))).getInt("status"));
    }

    @Test
    public void bindPhoneRefusesAnotherAccountsPhoneAndBindsAFreeOne() throws Exception {
        StubServer.create("player04", "pass04", "");
        StubServer.create("player05", "pass05", "13500005555");
        // bind_account and bind_pwd name the account the dialog binds to.
        SharePreSaver.set(activity, "bind_account", "player04");
        SharePreSaver.set(activity, "bind_pwd", "pass04");
        List<Boolean> bound = new ArrayList<>();
        new LtAccountBindPhoneDialog(activity, bound::add).show();

        // A number owned by player05 is refused before any code is sent.
        type(R.id.gsdk_operator_bindphone_edit_phonenumber, "13500005555");
        tap(R.id.gsdk_operator_bindphone_tex_getverificationcode);
        waitUntil(() -> "该手机已绑定其他账号".equals(toast()));

        later();
        type(R.id.gsdk_operator_bindphone_edit_phonenumber, "13500006666");
        tap(R.id.gsdk_operator_bindphone_tex_getverificationcode);
        waitUntil(() -> "获取验证码成功".equals(toast()));
        later();
        // The code the stub sent to the free number completes the bind, reported true, and
        // player04 now has that phone.
        type(R.id.gsdk_operator_bindphone_edit_verificationcode, StubServer.smsCodes.get("13500006666"));
        tap(R.id.gsdk_operator_bindphone_btn_login);
        waitUntil(() -> !bound.isEmpty());
        assertEquals(true, bound.get(0));
        assertEquals("13500006666", StubServer.accounts.get("player04").getString("phone"));

        new LtAccountBindPhoneDialog(activity, bound::add).show();
        // Closing the dialog reports false to the listener.
        tap(R.id.gsdk_operator_bindphone_img_close);
        assertEquals(false, bound.get(1));
    }
}
