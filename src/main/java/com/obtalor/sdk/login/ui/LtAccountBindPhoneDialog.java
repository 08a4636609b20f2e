/*
 * Runs a blocking dialog that binds a phone number to the account stored under bind_account. "Get
 * code" first asks which account the phone is bound to. It goes on only if the phone is unbound or
 * bound to that same account. It then disables the button, starts a 60-second countdown and
 * requests an SMS code. "Next" sends the phone, the code and the stored bind_account and bind_pwd
 * to the bind endpoint. A Timer thread counts down endtime and posts to mHandler, which updates
 * the button label. Only the close button and a successful bind report to the callback.
 */
package com.obtalor.sdk.login.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.obtalor.sdk.login.inf.GLoginCallBack;
import com.obtalor.sdk.login.util.NetUtils;
import com.obtalor.sdk.operator.R;
import com.obtalor.sdk.operator.utils.Constant;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * <p>Description:  帐号绑定手机号码页面 </p>
 */

public class LtAccountBindPhoneDialog extends Dialog {

    /**
     * Handler message codes: a countdown tick, and disabling the code button.
     */
    private static final int MSG_REG_TIME = 3;//验证码倒计时刷新
    private static final int MSG_SMS_BUTTON_ENABLE_CHANGED = 4; //改变短信验证按钮状态


    private Context mContext;
    private TextView getSmsCode;
    private EditText etPhone;
    private EditText etSmsCode;
    /**
     * One flag guards both buttons. A click on either blocks both for 3 seconds.
     */
    private boolean issecond = false;
    /**
     * Seconds left before the code button re-enables. The Timer thread writes it and mHandler
     * reads it.
     */
    private int endtime = 60;

    private GLoginCallBack<Boolean> mCallback;

    public LtAccountBindPhoneDialog(Context context, GLoginCallBack<Boolean> callback) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setContentView(R.layout.gsdk_operator_bindphone);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setDimAmount(0.7f);
        mCallback = callback;
        mContext = context;
        // Back presses and outside touches are ignored. The dialog leaves only through close or a
        // successful bind.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        initUI();
    }

    private void initUI() {
        getSmsCode = findViewById(R.id.gsdk_operator_bindphone_tex_getverificationcode);
        etPhone = findViewById(R.id.gsdk_operator_bindphone_edit_phonenumber);
        etSmsCode = findViewById(R.id.gsdk_operator_bindphone_edit_verificationcode);
        ImageView closeButton = findViewById(R.id.gsdk_operator_bindphone_img_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Reports that binding was abandoned.
                mCallback.onResult(false);
            }
        });
        // With "5" in logintypecontrol the close button is hidden, so binding becomes mandatory.
        closeButton.setVisibility(Constant.logintypecontrol.contains("5") ? View.GONE : View.VISIBLE);
        Button nextbutton = findViewById(R.id.gsdk_operator_bindphone_btn_login);
        nextbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (issecond) {
                    GLog.i("快递点击");
                    return;
                }
                issecond = true;
                GHandler.waitForSecondMillis(new Runnable() {
                    @Override
                    public void run() {
                        issecond = false;
                    }
                }, 3 * 1000);

                String phoneinfo = etPhone.getText().toString().trim();
                String smscodeinfo = etSmsCode.getText().toString().trim();
                // Only lengths are checked. An 11-character phone and a 4-character code pass, and
                // a 10-character phone shows the toast.
                if (!TextUtils.isEmpty(phoneinfo) && phoneinfo.length() == 11
                        && !TextUtils.isEmpty(smscodeinfo) && smscodeinfo.length() == 4) {
                    bindPhoneNumber(phoneinfo, smscodeinfo);
                } else {
                    GHandler.showToast("请检查手机号码");
                }
            }
        });

        getSmsCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (issecond) {
                    GLog.i("快递点击");
                    return;
                }
                issecond = true;
                GHandler.waitForSecondMillis(new Runnable() {
                    @Override
                    public void run() {
                        issecond = false;
                    }
                }, 3 * 1000);

                String phoneinfo = etPhone.getText().toString().trim();
                if (!TextUtils.isEmpty(phoneinfo) && phoneinfo.length() == 11) {
                    getBindPhoneAcc(phoneinfo);
                } else {
                    GHandler.showToast("请检查手机号码");
                }
            }
        });
    }

    /**
     * 获取手机号已绑定的账号
     */
    private void getBindPhoneAcc(final String phone) {
        // Runs on a pool thread. SMS sending depends on the server's answer about the phone's
        // current owner.
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json1 = new JSONObject();
                    json1.put("phone", phone);
                    String backinfo = NetUtils.getBindPhoneAcc(json1);
                    JSONObject json = new JSONObject(backinfo);
                    int status = json.getInt("status");
                    if (status == 1) {
                        // If data is missing, the next line throws, and the catch shows the
                        // failure toast.
                        JSONObject data = json.optJSONObject("data");
                        String username = data.optString("username");
                        // An empty username means the phone has no account yet, so a code can be
                        // sent.
                        if (TextUtils.isEmpty(username)) {
                            getSmsCode(phone);
                            return;
                        }
                        // A phone already bound to this same account may receive a code, and any
                        // other owner is refused.
                        if (username.equals(SharePreSaver.get(mContext, "bind_account", ""))) {
                            getSmsCode(phone);
                        } else {
                            GHandler.showToast("该手机已绑定其他账号");
                        }
                    } else {
                        GHandler.showToast("获取验证码失败");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    GHandler.showToast("获取验证码失败");
                }
            }
        });
    }


    /**
     * 绑定手机号码
     */
    private void bindPhoneNumber(final String phone, final String smscode) {
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject request = new JSONObject();
                    // Credentials come from preferences under bind_account and bind_pwd, which
                    // this class only reads.
                    request.put("username", SharePreSaver.get(mContext, "bind_account", ""));
                    request.put("password", SharePreSaver.get(mContext, "bind_pwd", ""));
                    request.put("phone", phone);
                    request.put("sms_code", smscode);
                    String backinfo = NetUtils.bindPhone(request);
                    JSONObject json = new JSONObject(backinfo);
                    int status = json.getInt("status");
                    String msg = json.getString("msg");
                    if (status == 1) {
                        GHandler.showToast("绑定成功");
                        dismiss();
                        // Only success reports true. Failures show the server msg and leave the
                        // dialog open for another try.
                        mCallback.onResult(true);
                    } else {
                        GHandler.showToast(msg);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    GHandler.showToast("绑定失败");
                }
            }
        });
    }

    /**
     * 获取手机验证码
     */
    private void getSmsCode(final String phone) {
        // The button is disabled and the countdown started before the request, so a failed request
        // still keeps the button locked until the countdown ends.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SMS_BUTTON_ENABLE_CHANGED, 0, 0));
        updateVerificationTime();

        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {

                try {
                    // "bind_phone" tells the SMS service what the code is for.
                    String backinfo = NetUtils.getSmsCode(phone, "bind_phone");
                    JSONObject json = new JSONObject(backinfo);
                    int status = json.getInt("status");
                    if (status == 1) {
                        GHandler.showToast("获取验证码成功");
                    } else {
                        GHandler.showToast(json.optString("msg"));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    GHandler.showToast("获取验证码失败");
                }
            }
        });
    }


    private void updateVerificationTime() {
        endtime = 60;
        final Timer time = new Timer();
        // The first tick comes after 1 ms, then one every 1000 ms. Starting from 60, the 60th tick
        // brings endtime to 0 and cancels the timer, after about 59 seconds.
        time.schedule(new TimerTask() {

            @Override
            public void run() {
                endtime--;
                if (endtime == 0) {
                    time.cancel();
                }
                // TimerTask runs off the UI thread, so view updates are handed to mHandler.
                mHandler.sendEmptyMessageDelayed(MSG_REG_TIME, 1);
            }
        }, 1, 1000);
    }

    /**
     * The no-argument Handler attaches to the looper of the thread that builds the dialog. It
     * overrides dispatchMessage directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case MSG_REG_TIME:
                    // At 0 the label is restored and the button re-enabled. Otherwise it shows the
                    // seconds left, for example "42秒".
                    if (endtime == 0) {
                        getSmsCode.setText("获取验证码");
                        getSmsCode.setEnabled(true);
                    } else {
                        getSmsCode.setText(endtime + "秒");
                    }
                    break;
                case MSG_SMS_BUTTON_ENABLE_CHANGED:
                    GLog.i("msg.what=" + msg.what);
                    getSmsCode.setEnabled(false);
                    break;

                default:
                    break;
            }
        }
    };
}
