/*
 * Covers a full first launch of SplashActivity and provides the launch helpers the other launch
 * tests use. launch builds the activity from a launcher MAIN intent plus optional extras and runs
 * it through setup; gameIntent waits until the activity finishes and takes the intent it started.
 * The test goes from privacy consent through the permission request, the logo and the notice to
 * the game start, then checks that a second launch shows no new dialog.
 */
package com.obtalor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.SharePreSaver;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

public class SplashActivityTest extends SdkTest {

    /**
     * Extras are copied onto the launcher intent so the test can check they are passed on to the
     * game.
     */
    static ActivityController<SplashActivity> launch(Intent extras) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    /** The game intent the launch ends with, once it has started. */
    static Intent gameIntent(SplashActivity activity) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        waitUntil(() -> activity.isFinishing());
        // Returns null if nothing was started and removes the intent from the queue.
        return shadow.getNextStartedActivity();
    }

    @Test
    public void firstLaunchAsksPrivacyShowsLogoAndNoticeThenStartsGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // READ_PHONE_STATE is registered as dangerous, and the test expects it to be the first
        // permission requested.
        PermissionInfo phone = new PermissionInfo();
        phone.name = Manifest.permission.READ_PHONE_STATE;
        phone.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        shadowOf(app.getPackageManager()).addPermissionInfo(phone);

        SplashActivity activity = launch(new Intent().putExtra("level", 3)).get();
        click(latestDialog(), "同意");
        assertEquals(1, SharePreSaver.get(app, "__allow_privacy__", 0));
        assertEquals("__allow_privacy__", shadowOf(app).getBroadcastIntents().get(0).getAction());

        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);
        // Answers with request code 100 and result 0, which is PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(100, asked, new int[] {0});

        LinearLayout logo = findLogo(activity);
        // The logo is an opaque white layout whose first child is an image with a drawable.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) logo.getBackground()).getColor());
        assertNotNull(((ImageView) logo.getChildAt(0)).getDrawable());
        // For the first 1.9 s of looper time, plus a short real wait, no parameter request has
        // been sent yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        Thread.sleep(200);
        assertFalse(StubServer.requests.stream().anyMatch(r -> r[0].equals("/paramconfigv2/gt")));

        waitUntil(() -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        TextView notice = latestDialog().findViewById(android.R.id.message);
        assertEquals("欢迎来到游戏！", notice.getText().toString());
        click(latestDialog(), "确定");

        Intent game = gameIntent(activity);
        assertEquals("joym.intent.action.SPLASH", game.getAction());
        assertEquals(app.getPackageName(), game.getPackage());
        assertEquals(3, game.getIntExtra("level", 0));
        // After sJson is cleared the value is still "1", so the parameters were saved, not only
        // held in memory.
        assertEquals("1", ParamManager.getParamsKey("newphoneloadCtl", "0"));
        setStatic(ParamManager.class, "sJson", null);
        assertEquals("1", ParamManager.getParamsKey("newphoneloadCtl", "0"));
        assertTrue(StubServer.requests.stream().anyMatch(r -> r[0].equals("/biddingad/getBiddingConfig")));

        // A second launch with consent stored adds no dialog to those already shown.
        int dialogs = ShadowDialog.getShownDialogs().size();
        launch(null);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Takes the content's last child as the logo; the cast throws if that child is not a
     * LinearLayout.
     */
    static LinearLayout findLogo(SplashActivity activity) {
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        return (LinearLayout) content.getChildAt(content.getChildCount() - 1);
    }
}
