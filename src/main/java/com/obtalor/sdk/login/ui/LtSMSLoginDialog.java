/*
 * Shows a full-screen dimmed dialog where the user enters the SMS code sent to a given phone
 * number, then submits it as an SMS login. The constructor builds the view, wires the close button
 * and the code-entry listener in initUI, and starts a one-second countdown in
 * updateVerificationTime. The countdown runs on a java.util.Timer thread and hands each tick to
 * mHandler, which updates the "发送至" label on the thread that created the dialog. A successful
 * login dismisses the dialog, forwards the result to the caller's callback and stores a per-number
 * flag in shared preferences.
 */
package com.obtalor.sdk.login.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.login.inf.GLoginCallBack2;
import com.obtalor.sdk.login.util.FirstLoginUtils;
import com.obtalor.sdk.operator.R;
import com.obtalor.sdk.operator.utils.Constant;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 *  短信验证码登陆
 */
public class LtSMSLoginDialog extends Dialog {

    /**
     * Receives the final login result, and only on success; a failed request or the close button
     * never reaches it.
     */
    private GLoginCallBack2 mCallback;
    private Context mContext;
    private static final int MSG_REG_TIME = 3;
    private static final int MSG_SMS_BUTTON_ENABLE_CHANGED = 4;
    /**
     * Phone number used in the request body, in the label text and in the "<phone>_smslogin"
     * preference key.
     */
    private String mphone = "";
    private TextView verification_text ;
    /**
     * Static, so all instances share one countdown. Each new dialog resets it to 60 in
     * updateVerificationTime.
     */
    public static int endtime = 60 ;
    /** The one countdown timer; a new dialog cancels the one before it. */
    private static Timer sTimer;

    public LtSMSLoginDialog(Context context, String phone, GLoginCallBack2 callback) {
        super(context,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.setContentView(R.layout.gsdk_operator_smslogin);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setDimAmount(0.7f);
        mCallback = callback;
        mContext = context;
        mphone = phone;
        // Back key and outside touches are ignored, so the dialog closes only through the close
        // button or a successful login.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        initUI();
        updateVerificationTime();
    }

    private void initUI() {
        verification_text = findViewById(R.id.gsdk_operator_verification_text);
        ImageView closeButton = findViewById(R.id.gsdk_operator_bindphone_img_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing returns to the phone-entry dialog, which is built with a null callback,
                // and mCallback is not told.
                dismiss();
                new LtPhoneLoginDialog(mContext,null).show();
            }
        });


        Verificationcode.setOnInputListener(new Verificationcode.OnInputListener() {
            @Override
            public void onSucess(String code) {
                GLog.i("onSucess = " + code);
                try {
                    final int curLoginMode = Constant.SMS_LOGIN;
                    JSONObject obj = new JSONObject();
                    // The phone and sms_code fields are added only when Constant.SMS_LOGIN equals
                    // 0; for any other value the request carries just auto_login.
                    switch (curLoginMode){
                        case 0:
                            obj.put("phone",mphone);
                            obj.put("sms_code",code);
                            break;
                    }

                    obj.put("auto_login","0");
                    FirstLoginUtils.setFunction(mContext, curLoginMode, mphone, obj, new GLoginCallBack2() {
                        @Override
                        public void onResult(final boolean status, String msg) {
                            if (status){
                                dismiss();
                                mCallback.onResult(status,msg);
                                if (curLoginMode == Constant.SMS_LOGIN) {
                                    // The flag is keyed by number, so each phone gets its own
                                    // "<phone>_smslogin" entry, and it is written after mCallback
                                    // has already run.
                                    SharePreSaver.set(mContext, mphone + "_smslogin", "1");
                                }
                            } else {
                                // On failure msg is parsed as JSON and only its "msg" field is
                                // toasted; an empty msg shows nothing, and text that is not JSON
                                // is only printed as a stack trace.
                                if(!TextUtils.isEmpty(msg)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(msg);
                                        String msg1 = jsonObject.optString("msg");
                                        GHandler.showToast(msg1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }
                    });

                } catch (Exception e){

                }
            }

            @Override
            public void onInput() {
                    GLog.i("onInput");
            }
        });



    }



    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that builds the
     * dialog, so timer ticks posted here touch the TextView only on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {

                case MSG_REG_TIME:
                    // At zero the seconds suffix is dropped, e.g. "发送至<phone>(1s)" becomes
                    // "发送至<phone>".
                    if (endtime == 0){
                        verification_text.setText("发送至"+mphone);
                    } else {
                        verification_text.setText("发送至" + mphone + "(" + endtime + "s)");
                    }
                    break;

                case MSG_SMS_BUTTON_ENABLE_CHANGED:
                    GLog.i("msg.what="+msg.what);
                    break;
            }
        }

    };

    private void updateVerificationTime(){
        endtime = 60;
        if (sTimer != null) {
            sTimer.cancel();
        }
        // The task cancels its own Timer through the local time, not through sTimer, so a tick
        // from an older dialog cannot cancel the timer of a newer one.
        final Timer time = sTimer = new Timer();
        TimerTask timeTask = new TimerTask() {
            @Override
            public void run() {
                endtime --;
                if (endtime == 0){
                    time.cancel();
                }

                mHandler.sendEmptyMessageDelayed(MSG_REG_TIME, 1);
            }
        };
        // The first tick, after 1 ms, takes endtime from 60 to 59; ticks then follow every 1000
        // ms, so the 60th tick, about 59 s later, reaches 0 and stops the timer.
        time.schedule(timeTask, 1, 1000);
    }

}
