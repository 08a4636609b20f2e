/*
 * Checks the default login chooser and the account login and quick register flows it leads to,
 * using LoginTest's helpers against the stub server. Results arrive in results as "success|msg"
 * strings, and SharePreSaver is read to see which login type and account were saved.
 */
package com.obtalor.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.provider.MediaStore;

import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.login.ui.LtPhoneLoginDialog;
import com.obtalor.sdk.login.ui.LtdefaultLoginDialog;
import com.obtalor.sdk.operator.R;

import org.json.JSONObject;
import org.junit.Test;

import stubserver.StubServer;

/** The chooser, account login and quick register. */
public class AccountLoginTest extends LoginTest {

    @Test
    public void chooserShowsNamedEntriesAndNeedsTheAgreement() throws Exception {
        // With saved type 4 the wx entry must carry the last-login label.
        SharePreSaver.set(activity, "beforeloginsuctype", 4);
        // Type list "1,7,8" must show only the wx, sms and account entries; qq and dy stay hidden.
        showLogin("1,7,8");
        assertShowing(LtdefaultLoginDialog.class);
        assertTrue(visible(R.id.gsdk_operator_img_wx_1) && visible(R.id.gsdk_operator_img_sms_1)
                && visible(R.id.gsdk_operator_img_le_1));
        assertFalse(visible(R.id.gsdk_operator_img_qq_1) || visible(R.id.gsdk_operator_img_dy_1));
        assertEquals("上次登录", text(R.id.gsdk_operator_img_wx_2));

        // Without the agreement ticked, the tap only shows a toast and the chooser stays open.
        tap(R.id.gsdk_operator_img_le_1);
        assertEquals("请先勾选同意", toast());
        assertShowing(LtdefaultLoginDialog.class);

        tap(R.id.gsdk_operator_reg_tex_protocol);
        assertShowing(AlertDialog.class);
        latestDialog().dismiss();
    }

    @Test
    public void chooserCloseReportsCancel() throws Exception {
        showLogin("1,2,8");
        // Closing reports false with the cancel message.
        tap(R.id.gsdk_operator_img_close);
        waitUntil(() -> !results.isEmpty());
        assertEquals("false|取消登录", results.get(0));
    }

    @Test
    public void accountLoginChecksFieldsAndPassword() throws Exception {
        StubServer.create("player01", "pass01", "");
        choose(R.id.gsdk_operator_img_le_1);
        assertShowing(LtPhoneLoginDialog.class);
        // Empty fields are refused by a toast before any request.
        tap(R.id.gsdk_operator_login_btn_login);
        assertEquals("账号/密码不能为空", toast());

        // Lets the repeat-click guard expire, otherwise the next tap is ignored.
        later();
        type(R.id.gsdk_operator_login_edit_phone, "player01");
        type(R.id.gsdk_operator_login_edit_password, "wrong1");
        tap(R.id.gsdk_operator_login_btn_login);
        waitUntil(() -> "账号或密码错误".equals(toast()));

        later();
        type(R.id.gsdk_operator_login_edit_password, "pass01");
        tap(R.id.gsdk_operator_login_btn_login);
        waitUntil(() -> !results.isEmpty());
        assertTrue(results.get(0).startsWith("true|"));
        // Success carries the account's aid in data, closes the dialog, saves type 1 and remembers
        // the username under old_account.
        assertEquals("10001", data(results.get(0)).getString("aid"));
        assertFalse(latestDialog().isShowing());
        assertEquals(1, SharePreSaver.get(activity, "loginsuctype", -1));
        assertEquals("player01", SharePreSaver.get(activity, "old_account", ""));
    }

    @Test
    public void quickRegisterSavesPictureAndLogsIn() throws Exception {
        choose(R.id.gsdk_operator_img_le_1);
        // Quick register fills a generated 8-character username and a password and relabels the
        // button to register-and-login.
        tap(R.id.gsdk_operator_phone_tex_quickreg);
        String username = text(R.id.gsdk_operator_login_edit_phone);
        String password = text(R.id.gsdk_operator_login_edit_password);
        assertEquals(8, username.length());
        assertEquals("注册并登录", text(R.id.gsdk_operator_login_btn_login));
        tap(R.id.gsdk_operator_login_btn_login);
        waitUntil(() -> !results.isEmpty());
        // A new account reports is_new_user 1 and its credentials are inserted into the external
        // images store, checked through the first insert on the content resolver.
        assertEquals(1, data(results.get(0)).getInt("is_new_user"));
        assertEquals("账号已保存到系统相册", toast());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());

        LTLoginAPI.loginOut(activity);
        results.clear();
        // Logging in again with the same generated credentials reports is_new_user 0; substring(5)
        // skips "true|".
        accountLogin(username, password);
        assertTrue(results.get(0).startsWith("true|"));
        assertEquals(0, new JSONObject(results.get(0).substring(5)).getJSONObject("data").getInt("is_new_user"));
    }
}
