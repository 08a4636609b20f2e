/*
 * Covers what SplashActivity does after privacy consent, depending on the parameter answer the
 * stub server gives and on the game config's channel and TV keys. Setup stores consent as already
 * given and removes the notice from the stubbed paramconfig answer. Each test then edits that live
 * JSONObject, or the game config, before launching. runToGame launches, waits until the activity
 * finishes and returns the game intent it started. Dialog checks read the latest dialog
 * Robolectric recorded.
 */
package com.obtalor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.widget.TextView;

import com.games.gp.sdks.ad.channel.HUAWEIADBid;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The launch's branches on the server's answer and on the channel, past the privacy consent. */
public class LaunchBranchesTest extends SdkTest {
    private Application app;
    private JSONObject answer;

    @Before
    public void consented() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Storing 1 under __allow_privacy__ skips the consent dialog; the first-launch test shows
        // agreeing sets this same value.
        SharePreSaver.set(app, "__allow_privacy__", 1);
        // answer is the live object in the stub's config, so editing it changes what the server
        // returns.
        answer = StubServer.config.getJSONObject("paramconfig");
        // Without a notice the launch shows no notice dialog that each test would have to dismiss.
        answer.remove("notice");
    }

    private Intent runToGame(Intent extras) throws Exception {
        return SplashActivityTest.gameIntent(SplashActivityTest.launch(extras).get());
    }

    /**
     * Waits until an AlertDialog is showing, then returns its message text.
     */
    private String waitForDialogText() throws Exception {
        waitUntil(() -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        return ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void blackListedBlocksWithItsReason() throws Exception {
        // black set to 1 shows blackReason in a non-cancelable dialog with an exit button, and the
        // activity does not finish.
        answer.getJSONObject("param").put("black", 1).put("blackReason", "账号异常");
        SplashActivity activity = SplashActivityTest.launch(null).get();
        assertEquals("账号异常", waitForDialogText());
        assertTrue(findText(latestDialog().getWindow().getDecorView(), "退出游戏") != null);
        assertFalse(shadowOf(latestDialog()).isCancelable());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void archiveUploadsEveryStartOrOnceADay() throws Exception {
        // Writes a small save where SdkAPI reports the archive path, so the upload has content to
        // check.
        File save = new File(SdkAPI.getGameArchivePath());
        save.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(save)) {
            out.write("<map><int name=\"level\" value=\"7\" /></map>".getBytes());
        }
        // With uploadArchive 2 the first launch uploads and a second launch in the same run does
        // not; switching to 1 uploads again on the next start.
        answer.getJSONObject("param").put("uploadArchive", 2);
        runToGame(null);
        waitUntil(() -> StubServer.archives.size() == 1);
        File upload = File.createTempFile("archive", ".zip");
        Files.write(upload.toPath(), StubServer.archives.get(0));
        // The upload is a zip whose sdk_tmp.xml entry holds the save's content.
        try (ZipFile zip = new ZipFile(upload)) {
            assertTrue(new String(zip.getInputStream(zip.getEntry("sdk_tmp.xml")).readAllBytes()).contains("level"));
        }
        runToGame(null);
        // The sleep gives a background upload time to arrive before the count is checked again.
        Thread.sleep(300);
        assertEquals(1, StubServer.archives.size());

        answer.getJSONObject("param").put("uploadArchive", 1);
        runToGame(null);
        waitUntil(() -> StubServer.archives.size() == 2);
    }

    @Test
    public void forcedUpdateStopsAtTheOffer() throws Exception {
        // force 1 makes the offer non-cancelable; the launch stops there, so the activity does not
        // finish and newphoneloadCtl stays unset.
        answer.put("versionCheck", new JSONObject().put("version_code", 2).put("force", 1)
                .put("url", "https://apk.example/game.apk").put("msg", "请更新到新版本"));
        SplashActivity activity = SplashActivityTest.launch(null).get();
        assertEquals("请更新到新版本", waitForDialogText());
        assertFalse(shadowOf(latestDialog()).isCancelable());
        Thread.sleep(300);
        // An always-true condition runs the main looper once for 100 ms, so posted work runs
        // before the checks.
        waitUntil(() -> true);
        assertFalse(activity.isFinishing());
        assertEquals("none", ParamManager.getParamsKey("newphoneloadCtl", "none"));
    }

    @Test
    public void resourceOfferRetriesAFailedDownloadThenEntersGame() throws Exception {
        answer.put("resource", new JSONObject().put("version", 2)
                .put("url", "https://cdn.example/download/game_res_2.zip"));
        // Removing the path from the stub's downloads makes the first download fail; putting the
        // saved size back lets the retry succeed.
        JSONObject downloads = StubServer.config.getJSONObject("downloads");
        Object size = downloads.remove("/download/game_res_2.zip");
        SplashActivity activity = SplashActivityTest.launch(new Intent().putExtra("level", 3)).get();
        waitUntil(() -> latestDialog() instanceof updateGameDialog
                && findText(latestDialog().getWindow().getDecorView(), "下载异常， 请重新点击按钮尝试") != null);
        assertFalse(activity.isFinishing());

        downloads.put("/download/game_res_2.zip", size);
        click(latestDialog(), "重试");
        Intent game = SplashActivityTest.gameIntent(activity);
        assertEquals("joym.intent.action.SPLASH", game.getAction());
        assertEquals(3, game.getIntExtra("level", 0));
        // After the retry the zip is stored as files/res/2.zip at 300000 bytes, res_version
        // becomes 2, and the launch extra level 3 reaches the game intent.
        assertEquals(300000, new File(app.getFilesDir(), "res/2.zip").length());
        assertEquals(2, SharePreSaver.get(app, "res_version", 0));
    }

    @Test
    public void emptyAnswerRetriesAndMalformedAnswerEntersGame() throws Exception {
        // With no server the launch shows a network error dialog. The server is restarted on a new
        // port, the property is updated, and answer is fetched again and its notice removed before
        // the OK press retries.
        StubServer.stop();
        SplashActivity activity = SplashActivityTest.launch(null).get();
        assertEquals("您的网络状况较差，请检查网络后重试[-90005]", waitForDialogText());
        System.setProperty("sdk.server", StubServer.start(0));
        answer = StubServer.config.getJSONObject("paramconfig");
        answer.remove("notice");
        click(latestDialog(), "确定");
        assertEquals("joym.intent.action.SPLASH", SplashActivityTest.gameIntent(activity).getAction());

        // Non-JSON answers do not block the launch; it still enters the game.
        withMalformedAnswers(() -> assertEquals("joym.intent.action.SPLASH", runToGame(null).getAction()));
    }

    @Test
    public void openAdOfPoolType6GoesThroughTheAdNetwork() throws Exception {
        // A pool_type 6 entry whose ad_detail is a bracketed, pipe-separated list; its second and
        // fourth fields become the app id and unit of the ad network class's last item.
        StubServer.config.getJSONObject("bidding").put("data", new JSONArray()
                .put(new JSONObject().put("pool_type", "6").put("ad_detail", "[hw|app77|x|unit9]")));
        HUAWEIADBid.lastItem = null;
        assertEquals("joym.intent.action.SPLASH", runToGame(null).getAction());
        assertEquals("app77", HUAWEIADBid.lastItem.appId);
        assertEquals("unit9", HUAWEIADBid.lastItem.appUnit);
    }

    @Test
    public void tvGameSkipsServerParameters() throws Exception {
        // With is_tv set to 1 the launch sends no /paramconfigv2/gt request.
        gameConfig("is_tv", "1");
        runToGame(null);
        assertFalse(StubServer.requests.stream().anyMatch(r -> r[0].equals("/paramconfigv2/gt")));
    }

    @Test
    public void tvGamesGetTheirPrivacyDialogs() throws Exception {
        // Consent is reset so a dialog appears; the default channel gets PrivacyConfirmTVDialog
        // with its agree text focused, and channel 0000699 gets PrivacyConfirmTV2Dialog.
        SharePreSaver.set(app, "__allow_privacy__", 0);
        gameConfig("is_tv", "1");
        SplashActivityTest.launch(null);
        Dialog tv = latestDialog();
        assertTrue(tv instanceof PrivacyConfirmTVDialog && !(tv instanceof PrivacyConfirmTV2Dialog));
        assertTrue(findText(tv.getWindow().getDecorView(), "同意").isFocused());
        gameConfig("channel_id", "0000699");
        SplashActivityTest.launch(null);
        assertTrue(latestDialog() instanceof PrivacyConfirmTV2Dialog);
    }

    @Test
    public void channels7000000And7000004GoStraightToGame() throws Exception {
        // Even without consent, both channels finish the activity with no dialog and no server
        // request.
        SharePreSaver.set(app, "__allow_privacy__", 0);
        for (String channel : new String[] {"7000000", "7000004"}) {
            gameConfig("channel_id", channel);
            SplashActivity activity = SplashActivityTest.launch(null).get();
            assertTrue(activity.isFinishing());
            assertNull(latestDialog());
        }
        assertTrue(StubServer.requests.isEmpty());
    }

    @Test
    public void channel7000016WaitsForTheTvUid() throws Exception {
        // Channel 7000016 fetches the bidding config but does not finish until a tv_uid is stored
        // in preferences.
        gameConfig("channel_id", "7000016");
        SplashActivity activity = SplashActivityTest.launch(null).get();
        waitUntil(() -> StubServer.requests.stream().anyMatch(r -> r[0].equals("/biddingad/getBiddingConfig")));
        Thread.sleep(300);
        waitUntil(() -> true);
        assertFalse(activity.isFinishing());
        SharePreSaver.set(app, "tv_uid", "tv-42");
        assertEquals("joym.intent.action.SPLASH", SplashActivityTest.gameIntent(activity).getAction());
    }

    @Test
    public void nfcTagIntentBecomesAnEvent() throws Exception {
        // Tag id bytes 0x0A and 0x1B are expected to come back in the nfc_tag broadcast's JSON as
        // the lower-case hex "0a1b".
        Tag tag = Tag.createMockTag(new byte[] {0x0A, 0x1B}, new int[0], new Bundle[0], 0L);
        SplashActivityTest.launch(null).newIntent(
                new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        Intent event = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("nfc_tag", event.getAction());
        assertEquals("0a1b", new JSONObject(event.getStringExtra("data")).getString("id"));
    }

    @Test
    public void sandboxAndLogExtras() throws Exception {
        // startSanbox and openLog turn on sandbox mode, with its toast, and logging; a later
        // launch without these extras turns both off again.
        runToGame(new Intent().putExtra("startSanbox", true).putExtra("openLog", true));
        assertEquals("当前是沙箱测试模式", ShadowToast.getTextOfLatestToast());
        assertTrue(Utils.isLogOn());
        runToGame(null);
        assertFalse(Utils.isSanBox() || Utils.isLogOn());
    }
}
