/*
 * Runs the launch sequence that ends in the game. It sets up a full-screen window, copies the
 * launch extras into `mextras`, sets the sandbox and log flags, and initialises the SDK modules.
 * Then, by channel id, it either goes straight to `gotoGame` or asks for privacy consent once.
 * After that comes an optional permission request and the "begin_logo" display. `gotoGame` may
 * first wait for a TV uid, then runs the update check and, once that finishes, starts the
 * "joym.intent.action.SPLASH" activity and finishes this one. NFC handling is tied into
 * `onResume`, `onPause` and `onNewIntent`.
 */
package com.obtalor.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fxlib.util.android.FAToast;
import com.obtalor.gamecenter.sdk.offline.utils.NFCManager;
import com.obtalor.sdk.applog.AppLog;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.UnityHelper;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.event.GEventsDispatcher;
import com.obtalor.sdk.base.utils.PermissionUtils;
import com.obtalor.sdk.base.utils.ShareHelper;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.inf.GAction3;
import com.obtalor.sdk.splashlogo.AbsLogo;
import com.obtalor.sdk.splashlogo.LogoConfig;
import com.obtalor.sdk.splashlogo.LogoManager;

import java.util.Arrays;
import java.util.Set;

import org.json.JSONObject;

public class SplashActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Set to `this` at the start of `onCreate`, before any method below reads it.
     */
    private Activity mActivity;
    /**
     * Stays null when the launch intent has no extras; otherwise holds each extra as a JSON entry,
     * later reported as the "GameIntent" log.
     */
    private JSONObject mextras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the status bar together with the title removal above; the keep-screen-on flag
        // below stops the screen dimming while logos or downloads run.
        mActivity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // On API 28 and above, content is laid out into the display cutout along the short edges,
        // so the splash fills notched screens.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // When both the SDK activity and the Unity player activity are already non-null, consent,
        // permissions and logos are all skipped.
        if (SDKConfig.getActivity() != null && UnityHelper.getUnityPlayerActivity() != null) {
            gotoGame();
            return;
        }

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // A failing `put` ends the loop, so `mextras` can keep only the keys copied before the
            // failure.
            try {
                mextras = new JSONObject();
                Set<String> keys = bundle.keySet();
                for (String key : keys) {
                    Object value = bundle.get(key);
                    mextras.put(key, value);
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
        Log.i("Unity", "2222222");
        if (intent != null) {
            // Both flags default to false when the extras lack them; sandbox mode also shows a
            // toast so testers can see it.
            boolean isSanBox = intent.getBooleanExtra("startSanbox", false);
            com.obtalor.sdk.base.utils.Utils.setIsSanBoxB(isSanBox);

            if (com.obtalor.sdk.base.utils.Utils.isSanBox()) {
                FAToast.show(SDKConfig.getApp(), "当前是沙箱测试模式");
            }

            boolean isLogOn = intent.getBooleanExtra("openLog", false);
            com.obtalor.sdk.base.utils.Utils.setLogOn(isLogOn ? 1 : 0);
        } else {
            com.obtalor.sdk.base.utils.Utils.setLogOn(0);
        }

        // Module init runs before `GameBaseConfig` is read for the channel id and privacy settings
        // below.
        SDKConfig.doModuleInit(this);

        String channelID = GameBaseConfig.getInstance().getChannelId();

        // Channels "7000000" and "7000004" skip privacy, permissions and logos entirely.
        if (!"7000000".equals(channelID) && !"7000004".equals(channelID)){
            if (GameBaseConfig.getInstance().showprivacypage()) {
                GLog.i("显示隐私界面");
                // Consent is stored as the int 1 under "__allow_privacy__"; the default 0 means
                // the dialog is shown.
                boolean isAllowPrivacy = SharePreSaver.get(this, "__allow_privacy__", 0) == 1;
                if (isAllowPrivacy) {
                    showLogoActivity(getIntent());
                } else {
                    if (GameBaseConfig.getInstance().isTVGame()) {
                        // TV games on channels "0000699" or "0002000" get
                        // `PrivacyConfirmTV2Dialog`, other TV channels `PrivacyConfirmTVDialog`,
                        // and non-TV games `PrivacyConfirmDialog`; all three callbacks behave the
                        // same.
                        if ("0000699".equals(channelID) || "0002000".equals(channelID)) {
                            new PrivacyConfirmTV2Dialog(this, new GAction<Boolean>() {

                                @Override
                                public void onResult(Boolean aBoolean) {
                                    // On accept, consent is saved before the logo step starts, so
                                    // a later launch skips the dialog; an empty event is then
                                    // dispatched. Declining exits the whole process.
                                    if (aBoolean) {
                                        SharePreSaver.set(SplashActivity.this, "__allow_privacy__", 1);
                                        showLogoActivity(getIntent());
                                        JSONObject param = new JSONObject();
                                        GEventsDispatcher.dispatherEvent("__allow_privacy__", param);
                                    } else {
                                        System.exit(0);
                                    }
                                }
                            }).show();
                        } else {
                            new PrivacyConfirmTVDialog(this, new GAction<Boolean>() {

                                @Override
                                public void onResult(Boolean aBoolean) {
                                    if (aBoolean) {
                                        SharePreSaver.set(SplashActivity.this, "__allow_privacy__", 1);
                                        showLogoActivity(getIntent());
                                        JSONObject param = new JSONObject();
                                        GEventsDispatcher.dispatherEvent("__allow_privacy__", param);
                                    } else {
                                        System.exit(0);
                                    }
                                }
                            }).show();
                        }
                    } else {
                        PrivacyConfirmDialog privacyconfirm = new PrivacyConfirmDialog(this, new GAction<Boolean>() {
                            @Override
                            public void onResult(Boolean aBoolean) {
                                if (aBoolean) {
                                    SharePreSaver.set(SplashActivity.this, "__allow_privacy__", 1);
                                    showLogoActivity(getIntent());
                                    JSONObject param = new JSONObject();
                                    GEventsDispatcher.dispatherEvent("__allow_privacy__", param);
                                } else {
                                    System.exit(0);
                                }
                            }
                        });
                        privacyconfirm.show();
                    }
                }
            } else {
                GLog.i("不显示隐私界面");
                showLogoActivity(getIntent());
            }
        } else {
            // Marks the permission step as done, since this path never requests permissions.
            SharePreSaver.set(mActivity, "isRequestPermissionFinish", 1);
            GLog.i("电信TV渠道 直接进游戏");
            gotoGame();
        }


    }

    /**
     * When permissions are granted, continues to `showLogos`; `onRequestPermissionsResult` below
     * also calls `showLogos`.
     */
    private void checkReqPermission() {

        PermissionUtils.requestMultiPermissions(mActivity,
                new PermissionUtils.PermissionGrant() {

                    @Override
                    public void onPermissionGranted(int requestCode) {
                        GLog.i("onPermissionGranted requestCode=" + requestCode);
                        showLogos();
                    }
                });
    }

    private void showLogoActivity(Intent intent) {
        // Permissions are requested only when property "isorq" in "orq" equals "1"; any other
        // value, including a missing one, goes straight to the logos.
        if ("1".equals(com.obtalor.sdk.base.utils.Utils.getFilePro(mActivity, "orq", "isorq"))) {
            GLog.i("配置了请求权限");
            checkReqPermission();
        } else {
            GLog.i("未配置了请求权限");
            showLogos();
        }
        // NFC setup and intent handling run after the permission or logo step has been started,
        // not after it completes.
        NFCManager.initModule(this, SplashActivity.class);
        NFCManager.disposeIntent(intent);
        // A failure building or reporting the extras log is ignored, so launching never stops
        // here.
        try {
            if (mextras != null) {
                JSONObject data = new JSONObject();
                data.put("intent", mextras.toString());
                AppLog.reportSDKLog("GameIntent", data.toString());
            }
        } catch (Exception e) {
        }

    }

    /**
     * The begin_logo callback, no begin_logo or a thrown error leads on to gotoGame. Code "4" marks
     * a failure while showing the logo, "5" a failure loading joy_logo.chg or building the logos.
     */
    private void showLogos() {
        try {
            LogoConfig.getIntance().loadConfigFile("joy_logo.chg", mActivity);
            LogoManager.initLogos();
            if (LogoManager.getInstance().getLogoMap().containsKey("begin_logo")) {
                // This inner catch handles failures of the logo display itself, so those report
                // "4"; failures loading the config or building the logos reach the outer catch as
                // "5".
                try {
                    ((AbsLogo) LogoManager.getInstance().getLogoMap().get("begin_logo")).showLoge(mActivity, new GAction() {
                        @Override
                        public void onResult(Object data) {

                            gotoGame();
                        }

                    });

                } catch (Throwable t) {
                    gotoGame("4", t.getMessage(), t);
                    t.printStackTrace();
                }
            } else {
                gotoGame();
            }
        } catch (Throwable e) {
            gotoGame("5", e.getMessage(), e);
            e.printStackTrace();
        }
    }

    /**
     * Reports `from`, the message and the full stack trace (as text from `Arrays.deepToString`)
     * under "GameStep" with type "splash_error", then always continues to `gotoGame`, even if
     * building the report throws.
     */
    private void gotoGame(String from, String msg, Throwable t) {
        try {
            JSONObject params = new JSONObject();
            params.put("from", from);
            params.put("msg", msg);
            params.put("type", "splash_error");
            params.put("stack", Arrays.deepToString(t.getStackTrace()));
            AppLog.reportSDKLog("GameStep", params.toString());
        } catch (Exception e) {

        }
        gotoGame();

    }

    private void gotoGame() {
        String channelID = GameBaseConfig.getInstance().getChannelId();
        // Channel "7000016" needs a TV uid first; if it is empty, polling starts in the background
        // and this call returns. `onTvUidReady` re-enters `gotoGame` once a non-empty uid has been
        // read.
        if ("7000016".equals(channelID)) {
            if (TextUtils.isEmpty(ShareHelper.getTvUid())) {
                checkTvUidInBackground();
                return;
            }
        }

        // The first callback gets progress: `finish` false forwards `len` and `total` to the
        // dialog, and true launches the game. The second callback reports a failed download and
        // only shows a retry message, with no navigation.
        UnityUpdateUtil.getInstance().checkUpdate(new GAction3<Boolean, Integer, Integer>() {

            @Override
            public void onResult(Boolean finish, final Integer len, final Integer total) {
                if (finish) {
                    updateGameDialog.sendHandText("下载完成， 等待进入游戏");
                    Intent it = new Intent();
                    it.setAction("joym.intent.action.SPLASH");
                    it.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    // Forwards the original launch extras so the next activity sees the same
                    // flags, such as "startSanbox" and "openLog".
                    Bundle extra = mActivity.getIntent().getExtras();
                    if (null != extra)
                        it.putExtras(extra);
                    // Restricts resolution of the action to this app's own package.
                    it.setPackage(mActivity.getPackageName());
                    mActivity.startActivity(it);
                    // Finishing removes the splash from the back stack, so Back from the game does
                    // not return here.
                    mActivity.finish();
                } else {
                    updateGameDialog.sendHand(len, total);
                }

            }
        }, new GAction() {

            @Override
            public void onResult(Object data) {
                Log.i("Unity", "下载失败");
                updateGameDialog.sendHandText("下载异常， 请重新点击按钮尝试");
            }
        });
    }

    /**
     * 在后台轮询 tvUid，取到后进入游戏，超时则退出
     */
    public void checkTvUidInBackground() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop sleeps before each read, so the first check comes after about 2 s and
                // the last after 15 × 2 s = 30 s.
                int count = 0;
                String tvUid = "";
                while (count < 15 && TextUtils.isEmpty(tvUid)) { // 检查15次，每次间隔2秒，即最多等待30秒
                    try {
                        Thread.sleep(2000); // 间隔2秒

                        tvUid = ShareHelper.getTvUid(); // 检查tvUid值

                        count++;
                        Log.d("TvUidChecker", "第 " + count + " 次检查，tvUid: " + tvUid);
                    } catch (InterruptedException e) {
                        // On interrupt, the flag is restored and the loop stops; the result is
                        // still posted, so an uid still empty leads to the timeout path.
                        Thread.currentThread().interrupt(); // 恢复中断状态
                        Log.e("TvUidChecker", "线程被中断");
                        break;
                    }
                }

                // 处理最终结果
                String finalTvUid = tvUid;
                // Posting to the main looper makes `gotoGame` and `System.exit` run on the UI
                // thread, not on the polling thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(finalTvUid)) {
                            onTvUidReady(finalTvUid);
                        } else {
                            onTvUidTimeout();
                        }
                    }
                });
            }
        }).start();
    }

    // 处理tvUid就绪情况
    private void onTvUidReady(String result) {
        Log.i("TvUidChecker", "suc tvUid: " + result);
        gotoGame();
    }

    // 处理超时情况
    private void onTvUidTimeout() {
        Log.w("TvUidChecker", "wait tvUid end");
        // A missing TV uid ends the whole process rather than entering the game without it.
        System.exit(0);
    }

    /**
     * Proceeds to the logos whatever `grantResults` holds, so denying a permission does not block
     * the launch. `permissions.toString()` logs the array reference, not its entries.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        GLog.i("onRequestPermissionsResult arg0=" + requestCode + ",arg1=" + permissions.toString());
        showLogos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // NFC resume and pause handling is paired with the activity's foreground state.
        NFCManager.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NFCManager.onPause(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents sent to this already running activity, such as NFC intents, go to the same NFC
        // handling used at launch.
        NFCManager.disposeIntent(intent);
    }
}
