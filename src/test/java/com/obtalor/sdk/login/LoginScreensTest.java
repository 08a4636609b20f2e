/*
 * Checks the small tip and toast dialogs, OperatorDialog's entries for a given
 * Constant.logintypecontrol, and the buttons on MainActivity's own layout. press finds a button by
 * its text under the content view, clicks it and runs the main looper; field reads a private field
 * by reflection so the test can compare the callbacks an activity and a dialog hold.
 */
package com.obtalor.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.obtalor.sdk.login.ui.LtAccountForgetPwdDialog;
import com.obtalor.sdk.login.ui.LtdefaultLoginDialog;
import com.obtalor.sdk.login.ui.OperatorDialog;
import com.obtalor.sdk.operator.R;
import com.obtalor.sdk.operator.tipsDialog;
import com.obtalor.sdk.operator.toastDialog;
import com.obtalor.sdk.operator.utils.Constant;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The tip dialogs, the operator chooser and MainActivity's buttons. */
public class LoginScreensTest extends LoginTest {

    private void press(String button) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        findText(content, button).performClick();
        idle();
    }

    /**
     * getDeclaredField sees only fields declared by the object's exact class, not inherited ones.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void tipAndToastDialogs() {
        List<Boolean> pressed = new ArrayList<>();
        // Commit passes true to the listener and closes the tip.
        new tipsDialog(activity, "标题", "内容", pressed::add).show();
        assertEquals("标题", text(R.id.gsdk_operator_ltprevent_title));
        tap(R.id.gsdk_operator_ltprevent_commit);
        assertEquals(List.of(true), pressed);
        assertFalse(latestDialog().isShowing());

        new toastDialog(activity, "已复制", pressed::add).show();
        assertEquals("已复制", text(R.id.gsdk_custom_toast_text));
        // The toast dialog must be gone once 1.5 s have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void operatorChooserShowsNamedEntries() {
        // "1,3" must show the account and wx entries and leave qq GONE.
        Constant.logintypecontrol = "1,3";
        new OperatorDialog(activity, callback).show();
        assertTrue(visible(R.id.gsdk_operator_img_le_login1) && visible(R.id.gsdk_operator_img_wx_login1));
        assertEquals(View.GONE, view(R.id.gsdk_operator_img_qq_login1).getVisibility());
        assertEquals("本机号码一键登录", text(R.id.gsdk_operator_login_comfirm));
    }

    @Test
    public void mainActivityButtonsOpenTheLoginScreens() throws Exception {
        // With no SIM number the one-tap button starts TipsActivity; its commit opens the chooser
        // with the activity's own mLoginResult as callback.
        press("运营商一键登录");
        tipsActivity();
        assertEquals("无法一键登录，失败原因未检测到SIM卡,将帮你自动跳转到选择登录界面", text(R.id.gsdk_operator_ltprevent_content));
        tap(R.id.gsdk_operator_ltprevent_commit);
        assertShowing(LtdefaultLoginDialog.class);
        assertSame(field(activity, "mLoginResult"), field(latestDialog(), "mCallback"));
        latestDialog().dismiss();

        press("星游登录");
        assertShowing(LtdefaultLoginDialog.class);
        latestDialog().dismiss();

        // Once a number is set the one-tap page shows it masked, keeping the first three and last
        // four digits.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13100007777");
        press("运营商一键登录");
        assertTrue(findText(latestDialog().getWindow().getDecorView(), "131****7777") != null);
        latestDialog().dismiss();

        press("忘记密码1");
        assertShowing(LtAccountForgetPwdDialog.class);
    }
}
