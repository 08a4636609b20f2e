// Stand-in for the carrier one-tap login SDK, that is the device's carrier. loginAuth reads the SIM's
// number (TelephonyManager's line 1 number, which a run can set); with none it answers a failure
// resultCode and resultDesc at once. With a number it shows a plain auth page (a dialog on the
// activity of the game's content view) with the masked number, that view and a login button; the
// button answers a token for the number, which the server stand-in reads back.
package com.cmic.gen.sdk.auth;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmic.gen.sdk.view.GenAuthThemeConfig;
import com.cmic.gen.sdk.view.GenLoginPageInListener;

import org.json.JSONObject;

public class GenAuthnHelper {
    private final Context context;
    private GenAuthThemeConfig config;
    private GenLoginPageInListener pageInListener;
    private Dialog page;

    private GenAuthnHelper(Context context) {
        this.context = context;
    }

    public static void setDebugMode(boolean debug) {
    }

    public static GenAuthnHelper getInstance(Context context) {
        return new GenAuthnHelper(context);
    }

    public void setPageInListener(GenLoginPageInListener listener) {
        pageInListener = listener;
    }

    public void setAuthThemeConfig(GenAuthThemeConfig config) {
        this.config = config;
    }

    public void loginAuth(String appId, String appKey, final GenTokenListener listener, final int requestCode) {
        String number = null;
        try {
            number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        } catch (SecurityException e) {
        }
        try {
            if (TextUtils.isEmpty(number)) {
                listener.onGetTokenComplete(requestCode,
                        new JSONObject().put("resultCode", "200048").put("resultDesc", "未检测到SIM卡"));
                return;
            }
            final JSONObject answer = new JSONObject().put("resultCode", "103000").put("resultDesc", "成功")
                    .put("token", "CMT" + Base64.encodeToString(number.getBytes("UTF-8"), Base64.NO_WRAP));
            final String masked = number.substring(0, 3) + "****" + number.substring(number.length() - 4);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showPage(masked, answer, listener, requestCode);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The auth page, shown on the main thread whatever thread asked for it. */
    private void showPage(String masked, final JSONObject answer, final GenTokenListener listener, final int requestCode) {
        final View content = config.contentView;
        final Context activity = content.getContext();
        page = new Dialog(activity);
        page.setCancelable(false);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView number = new TextView(activity);
        number.setText(masked);
        layout.addView(number);
        Button login = new Button(activity);
        login.setText(config.logBtnText.trim().isEmpty() ? "本机号码一键登录" : config.logBtnText);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                config.loginClickListener.onLoginClickStart(activity, new JSONObject());
                listener.onGetTokenComplete(requestCode, answer);
                config.loginClickListener.onLoginClickComplete(activity, new JSONObject());
            }
        });
        layout.addView(login);
        if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        layout.addView(content);
        page.setContentView(layout);
        page.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    config.backPressedListener.onBackPressed();
                    return true;
                }
                return false;
            }
        });
        page.show();
        if (pageInListener != null) {
            pageInListener.onLoginPageInComplete("200087", new JSONObject());
        }
    }

    public void quitAuthActivity() {
        if (page != null) {
            page.dismiss();
        }
    }
}
