/*
 * Drives the game-facing static bridge calls against a Robolectric activity, the stub server and a
 * simulated community app: login, game reports, real-name checks, pay and data upload. It also
 * checks the static helpers for package signing and map/JSON conversion. Setup empties the
 * bridge's static sdkMap and initializes it with appid g100 and channel 0000001. Both callbacks
 * append each answer as a line to the shared heard list, which the tests read in order. Calls
 * routed through the community app expect one started intent, hand it to CommunityApp.receive, and
 * wait until a callback has written to heard.
 */
package com.obtalor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.obtalor.sdk.inf.LoginCallack;
import com.obtalor.sdk.inf.RealNameCallback;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import communityapp.CommunityApp;
import stubserver.StubServer;

/** The community-app bridge as the game calls it. */
public class HSDKTest extends SdkTest {
    private Activity activity;
    /**
     * Callback outcomes in arrival order: a login success is "ok " followed by the JSON result,
     * and any failure is "fail".
     */
    private final List<String> heard = new ArrayList<>();
    private final LoginCallack callback = new LoginCallack() {
        public void onSuccess(String result) {
            heard.add("ok " + result);
        }

        public void onFail() {
            heard.add("fail");
        }
    };
    /**
     * Records a real-name answer as "uid adult age", for example "u1 true 25", so one string
     * comparison checks all three values.
     */
    private final RealNameCallback realName = new RealNameCallback() {
        public void onSuccess(String uid, boolean adult, int age) {
            heard.add(uid + " " + adult + " " + age);
        }

        public void onFail() {
            heard.add("fail");
        }
    };

    @Before
    public void game() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ((Map<?, ?>) field("sdkMap")).clear();
        // sdkMap was just emptied, so this initSDK call supplies the only appid and channel the
        // test sees; later requests are expected to carry g100 and 0000001.
        Map<String, String> init = new HashMap<>();
        init.put("appid", "g100");
        init.put("channel_id", "0000001");
        HSDK.initSDK(init);
    }

    /**
     * The null receiver passed to get works only because the field is static.
     */
    private static Object field(String name) throws Exception {
        java.lang.reflect.Field f = HSDK.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    /**
     * Registers a package under the community app's name in the shadow package manager, so the
     * bridge treats the app as installed instead of downloading its APK.
     */
    private void installCommunityApp() {
        PackageInfo app = new PackageInfo();
        app.packageName = CommunityApp.PACKAGE;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = CommunityApp.PACKAGE;
        shadowOf(activity.getPackageManager()).installPackage(app);
    }

    /** The intent the SDK sent the community app, which answers it. */
    private Intent communityAnswers() throws Exception {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call consumes
        // exactly one bridge request.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.obtalor.adapterData", sent.getAction());
        assertEquals(CommunityApp.PACKAGE, sent.getPackage());
        CommunityApp.receive(sent);
        // The answer arrives asynchronously, so the main looper runs until some callback has
        // written to heard.
        waitUntil(() -> !heard.isEmpty());
        return sent;
    }

    /**
     * The installed (CurrentVersion) and required (ConfigurationVersion) app versions are set
     * separately; amount is fixed at 600 so the forwarded map can be checked.
     */
    private Map<String, String> order(String current, String configured) {
        Map<String, String> map = new HashMap<>();
        map.put("CurrentVersion", current);
        map.put("ConfigurationVersion", configured);
        map.put("amount", "600");
        return map;
    }

    @Test
    public void loginThroughTheCommunityAppMergesItsUser() throws Exception {
        installCommunityApp();
        HSDK.gotoLogin(activity, new HashMap<String, String>(), callback);
        Intent sent = communityAnswers();
        JSONObject map = new JSONObject(sent.getStringExtra("map"));
        assertEquals("login", sent.getStringExtra("type"));
        assertEquals(activity.getPackageName(), map.getString("package_name"));
        // "-1" is what Utils.getPackageSign returns for an activity with no signatures, as the
        // sign test below also shows.
        assertEquals("-1", map.getString("sign"));
        assertEquals("0000001", map.getString("game_channel_id"));
        assertTrue(heard.get(0).startsWith("ok {\"uid\""));
        // Drops the three-character "ok " prefix to parse the login JSON, keeping its uid for the
        // report and real-name checks.
        String uid = new JSONObject(heard.get(0).substring(3)).getString("uid");

        HSDK.upLoadGame(activity, new HashMap<String, String>());
        // Element 0 of each recorded stub request is its path and element 1 its body; the last
        // entry is the report just sent.
        JSONObject report = new JSONObject(StubServer.requests.get(StubServer.requests.size() - 1)[1]);
        assertEquals(uid, report.getString("uid"));
        assertEquals("g100", report.getString("appid"));
        assertTrue(report.has("_t"));

        heard.clear();
        HSDK.realNameCheck(activity, realName);
        communityAnswers();
        assertEquals(uid + " true 25", heard.get(0));
        heard.clear();
        HSDK.realNameAuthentication(activity, realName);
        communityAnswers();
        assertEquals(uid + " true 25", heard.get(0));
    }

    @Test
    public void realNameWithoutCommunityLoginFails() throws Exception {
        // No login comes first here, so the community app has no user to report and the callback
        // gets onFail.
        installCommunityApp();
        HSDK.realNameCheck(activity, realName);
        communityAnswers();
        assertEquals("fail", heard.get(0));
    }

    @Test
    public void withoutTheAppItsApkIsDownloadedAndInstalled() throws Exception {
        // No community app is installed, so the APK is downloaded into the cache and installed
        // through a file-provider URI; that view intent is recorded on the application, not the
        // activity.
        HSDK.gotoLogin(activity, new HashMap<String, String>(), callback);
        waitUntil(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.obtalor.sdk.operator.ywfileprovider/apk/community.apk", install.getData().toString());
        assertEquals(50000, new File(activity.getCacheDir(), "apk/community.apk").length());

        // With the server stopped the download cannot happen, and the login ends in onFail.
        StubServer.stop();
        HSDK.gotoLogin(activity, new HashMap<String, String>(), callback);
        waitUntil(() -> heard.contains("fail"));
    }

    @Test
    public void payNeedsANewEnoughAppAndIsUnpaid() throws Exception {
        installCommunityApp();
        // Installed version 3 is below the configured 5, so the callback fails at once, before any
        // waiting, and an install intent for a newer app follows.
        HSDK.gotoPay(activity, order("3", "5"), callback);
        assertEquals("fail", heard.get(0));
        waitUntil(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity.getApplication()).getNextStartedActivity().getAction());

        heard.clear();
        // Equal versions pass the check and the order reaches the app as a "pay" request, yet the
        // callback still reports fail.
        HSDK.gotoPay(activity, order("5", "5"), callback);
        Intent sent = communityAnswers();
        assertEquals("pay", sent.getStringExtra("type"));
        assertEquals("600", new JSONObject(sent.getStringExtra("map")).getString("amount"));
        assertEquals("fail", heard.get(0));
    }

    @Test
    public void gameDataReportCarriesTheDataAsJson() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("level", "12");
        HSDK.upLoadGameData(activity, data);
        String[] request = StubServer.requests.get(StubServer.requests.size() - 1);
        assertEquals("/v1/report/taskData", request[0]);
        JSONObject report = new JSONObject(request[1]);
        // The data map is nested as a JSON string under datas, not as an object.
        assertEquals("{\"level\":\"12\"}", report.getString("datas"));
        assertEquals("0000001", report.getString("game_channel_id"));
    }

    @Test
    public void packageSignIsTheUpperCaseMd5OfTheCertificate() throws Exception {
        assertEquals("-1", Utils.getPackageSign(activity));
        assertEquals("-1", Utils.getPackageSign(null));
        Signature cert = new Signature(new byte[] {1, 2, 3});
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .signatures = new Signature[] {cert};
        // Builds the expected sign independently: each byte of the 16-byte MD5 digest becomes two
        // upper-case hex digits, 32 characters in all.
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(new byte[] {1, 2, 3})) {
            md5.append(String.format("%02X", b));
        }
        assertEquals(md5.toString(), Utils.getPackageSign(activity));
    }

    @Test
    public void mapsAndJsonTurnIntoEachOther() throws Exception {
        Map<String, Object> inner = new HashMap<>();
        inner.put("b", "1");
        Map<String, Object> map = new HashMap<>();
        map.put("a", inner);
        map.put("n", null);
        @SuppressWarnings("unchecked")
        JSONObject json = Utils.toJsonObj((Map) map, new JSONObject());
        // toJsonObj stores a nested map as the text of its JSON and drops the null entry, as the
        // expected string shows.
        assertEquals("{\"a\":\"{\\\"b\\\":\\\"1\\\"}\"}", json.toString());

        // toMap goes the other way: nested objects become their JSON text, JSON null becomes the
        // string "null", numbers become their digits, and unparsable input gives an empty map.
        Map<String, String> back = Utils.toMap("{\"x\":{\"y\":2},\"z\":null,\"w\":3}");
        assertEquals("{\"y\":2}", back.get("x"));
        assertEquals("null", back.get("z"));
        assertEquals("3", back.get("w"));
        assertTrue(Utils.toMap("not json").isEmpty());
    }
}
