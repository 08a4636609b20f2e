/*
 * Base for the Robolectric tests. Before each test it starts the stub server on a free port,
 * publishes its address as the sdk.server system property, and sets the SDK's static singletons
 * and fields to null, as a new process would have them; after each test it stops the server. It
 * also provides helpers that drive the main looper until a condition holds, find views by text,
 * click dialog buttons, override game config keys, and swap in a server that answers non-JSON.
 */
package com.obtalor.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.login.LTLoginAPI;
import com.obtalor.sdk.login.util.QQloginActivity;
import com.unity3d.player.UnityPlayer;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Starts the stub server for each test and clears the SDK's process-wide state, as a new process would. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the SDK under test reads the server address
        // from this property.
        System.setProperty("sdk.server", StubServer.start(0));
        // Fields are set by name, so a renamed field makes getDeclaredField throw
        // NoSuchFieldException and fails every test.
        for (Class<?> c : new Class<?>[] {GameBaseConfig.class, UnityUpdateUtil.class}) {
            setStatic(c, "sInstance", null);
        }
        setStatic(ParamManager.class, "sJson", null);
        setStatic(SDKConfig.class, "sActivity", null);
        setStatic(SDKConfig.class, "sApp", null);
        setStatic(SDKConfig.class, "sUser", null);
        setStatic(QQloginActivity.class, "mTencent", null);
        LTLoginAPI.mContext = null;
        LTLoginAPI.mCallback = null;
        UnityPlayer.currentActivity = null;
        UnityPlayer.messages.clear();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    protected interface Step {
        void run() throws Exception;
    }

    /** Runs the step while every request is answered with a page that is not JSON. */
    protected static void withMalformedAnswers(Step step) throws Exception {
        // Binds a free loopback port; every path answers 200 with the six-byte body "<html>",
        // whose length must match the declared 6.
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        busy.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 6);
            exchange.getResponseBody().write("<html>".getBytes());
            exchange.close();
        });
        busy.start();
        // The previous address is restored in finally, so later calls in the test reach the stub
        // server even if the step throws.
        String server = System.getProperty("sdk.server");
        System.setProperty("sdk.server", "http://127.0.0.1:" + busy.getAddress().getPort());
        try {
            step.run();
        } finally {
            System.setProperty("sdk.server", server);
            busy.stop(0);
        }
    }

    protected static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Overrides a key of the game config (assets/game_config.properties). */
    protected static void gameConfig(String key, String value) throws Exception {
        // Edits the Properties inside the current GameBaseConfig instance in place; startServer
        // clears sInstance before each test.
        Field f = GameBaseConfig.class.getDeclaredField("mProperties");
        f.setAccessible(true);
        ((Properties) f.get(GameBaseConfig.getInstance())).setProperty(key, value);
    }

    /** Runs the main looper, letting its clock go on, until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) throws Exception {
        // At most 500 rounds, each advancing the main looper's clock 100 ms and then sleeping 20
        // ms for background threads. That is about 50 s of simulated time before "timed out", and
        // the condition is checked only after each round's idle.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The first view under root that matches, or null. */
    protected static View find(View root, Predicate<View> match) {
        // Pre-order depth-first search, so the root is tested before its children and the first
        // match in layout order wins.
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view under root whose text is the given text, or null. */
    protected static TextView findText(View root, String text) {
        // contentEquals compares against any CharSequence, so styled text matches by its
        // characters.
        return (TextView) find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    protected static void click(Dialog dialog, String text) {
        // A missing text throws NullPointerException; the idle runs the work the click posted.
        findText(dialog.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
