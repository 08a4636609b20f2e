package com.obtalor.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtalor.sdk.SdkTest;
import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.login.inf.GLoginCallBack2;
import com.obtalor.sdk.operator.R;
import com.obtalor.sdk.operator.utils.OperatorConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The game's activity after the launch, and the login as the game opens it, against the stub server. */
public abstract class LoginTest extends SdkTest {
    protected MainActivity activity;
    /** What the game's login callback heard, as "true|msg". */
    protected final List<String> results = new ArrayList<>();
    protected final GLoginCallBack2 callback = (success, msg) -> results.add(success + "|" + msg);

    @Before
    public void game() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SDKConfig.doModuleInit(activity);
        ParamManager.set(new JSONObject(StubServer.config.getJSONObject("paramconfig").toString()));
    }

    /** LTLoginAPI.showLogin as the game calls it, with the close image shown. */
    protected void showLogin(String loginTypes) {
        OperatorConfig config = new OperatorConfig.Builder().setDefaultLogin(true).setLoginType(loginTypes)
                .setIsshowclose(true).build();
        LTLoginAPI.showLogin(activity, config, callback);
        idle();
    }

    /** The activity the SDK started last, created as Android would. */
    protected TipsActivity tipsActivity() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TipsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TipsActivity.class, intent).setup().get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the dialogs' repeat-click guards (2-3 s) run out. */
    protected static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    protected static <T extends View> T view(int id) {
        return latestDialog().findViewById(id);
    }

    protected static void tap(int id) {
        view(id).performClick();
        idle();
    }

    protected static void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    protected static String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected static boolean visible(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static boolean showing(Class<? extends Dialog> type) {
        return type.isInstance(latestDialog()) && latestDialog().isShowing();
    }

    protected static void assertShowing(Class<? extends Dialog> type) {
        assertTrue(latestDialog() + " instead of " + type.getSimpleName(), showing(type));
    }

    /** Opens the chooser, ticks the agreement and taps an entry. */
    protected void choose(int entry) {
        showLogin("1,2,4,6,7,8,9");
        tap(R.id.gsdk_operator_uncheckimg);
        tap(entry);
    }

    /** Logs in from the account mode of the login dialog and waits for the game's callback. */
    protected void accountLogin(String username, String password) throws Exception {
        choose(R.id.gsdk_operator_img_le_1);
        type(R.id.gsdk_operator_login_edit_phone, username);
        type(R.id.gsdk_operator_login_edit_password, password);
        tap(R.id.gsdk_operator_login_btn_login);
        waitUntil(() -> !results.isEmpty());
    }

    protected static JSONObject data(String result) throws Exception {
        return new JSONObject(result.substring(result.indexOf('|') + 1)).getJSONObject("data");
    }
}
