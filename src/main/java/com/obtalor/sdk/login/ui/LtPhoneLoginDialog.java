/*
 * Runs a full-screen dimmed login dialog that offers SMS, phone, account and quick-register
 * sign-in, plus WX and QQ buttons. The constructor reads the starting mode and the result callback
 * from LTLoginAPI, builds the views, and then one of the mode setters relabels and shows or hides
 * the shared widgets. The static curLoginMode decides what each button does: the login button
 * validates the fields, then either auto-logs in from saved preferences, requests an SMS code, or
 * posts a JSON body through FirstLoginUtils. Results go to the shared callback, and SharePreSaver
 * keeps accounts and passwords for prefilling later.
 */
package com.obtalor.sdk.login.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.utils.Sysgetter;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.obtalor.sdk.base.utils.Utils;
import com.obtalor.sdk.login.LTLoginAPI;
import com.obtalor.sdk.login.inf.GLoginCallBack;
import com.obtalor.sdk.login.inf.GLoginCallBack2;
import com.obtalor.sdk.login.inf.IRetCallback;
import com.obtalor.sdk.login.util.FirstLoginUtils;
import com.obtalor.sdk.login.util.NetUtils;
import com.obtalor.sdk.login.util.QQUtil;
import com.obtalor.sdk.login.util.WXUtil;
import com.obtalor.sdk.operator.OperatorAPI;
import com.obtalor.sdk.operator.R;
import com.obtalor.sdk.operator.TipsListener;
import com.obtalor.sdk.operator.tipsDialog;
import com.obtalor.sdk.operator.utils.Constant;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * One phonenumber/smscode field pair serves every mode; only labels, hints, input types and length
 * filters change, so any handler must read curLoginMode to know what the two fields hold.
 */
public class LtPhoneLoginDialog extends Dialog {

    private Context mContext;

    private ViewGroup mChooseView;

    private ViewGroup mRegBindView;

    private ImageView CloseImage; // 关闭按钮

    /**
     * Labels beside the two input fields; the mode setters switch them between phone/code and
     * account/password text.
     */
    private TextView mid_account, mid_password;

    private TextView head_sms, head_sms_line; // 头部，底部线

    private EditText phonenumber, smscode; // 账号，和验证码
    private Button but_ok; //登录按钮

    /**
     * getsmscode doubles as the forget-password link in account mode, and its click handler
     * branches on curLoginMode to pick which.
     */
    private TextView getsmscode, quickreg, bindphone;
    private ImageView wxlogin, qqlogin;

    private int checkClickCount = 0;
    private String LsmsCode = "";

    /**
     * Debounce flag shared by the get-code and login buttons, so a click on either one blocks both
     * until its timer clears the flag.
     */
    private boolean issecond = false;

    /**
     * Static, so the value is shared by every instance and survives the dialog; the constructor
     * overwrites it from LTLoginAPI.showLoginMode and the mode setters and quickreg button change
     * it.
     */
    public static int curLoginMode = Constant.SMS_LOGIN;

    /**
     * mLoginCallback receives real login results and cancellations; mLoginDismissCallback is the
     * constructor's argument and is only told when a phone-mode check succeeds.
     */
    private GLoginCallBack2 mLoginCallback;
    private GLoginCallBack2 mLoginDismissCallback;
    /**
     * Divider under the password row; it is shown only in account mode.
     */
    private TextView account_line_password;

    /**
     * What codes for mHandler: MSG_REG_TIME re-evaluates iscanclick from endtime, and
     * MSG_SMS_BUTTON_ENABLE_CHANGED is only logged.
     */
    private static final int MSG_REG_TIME = 3;
    private static final int MSG_SMS_BUTTON_ENABLE_CHANGED = 4;

    /**
     * Uses a translucent full-screen theme so the layout draws its own panel over the dimmed game
     * screen.
     */
    public LtPhoneLoginDialog(Context context, GLoginCallBack2 callback) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        setContentView(R.layout.gsdk_operator_login2);
        // FLAG_DIM_BEHIND is needed for setDimAmount(0.7f) to take effect, leaving the content
        // behind at 30 percent brightness.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setDimAmount(0.7f);

        mContext = context;


        mLoginDismissCallback = callback;
        GLog.i("callback 222=" + callback);
        // The result callback comes from LTLoginAPI's static field rather than the argument, so
        // every login path reports to the same receiver.
        mLoginCallback = LTLoginAPI.mCallback;
        curLoginMode = LTLoginAPI.showLoginMode;


        // Order matters: initUI must bind the views before setFunction touches them, and
        // showLoginType runs last so the logintypecontrol setting overrides the icon visibility
        // the mode setters chose.
        initUI();

        setFunction();

        showLoginType();


        GLog.i("短信剩余时间" + LtSMSLoginDialog.endtime);

    }

    /**
     * Applies the server flag string Constant.logintypecontrol: "0" hides the whole chooser row
     * and quick register; otherwise each digit present turns one entry on. For example "14" shows
     * WX and quick register and hides QQ.
     */
    private void showLoginType() {
        if ("0".equals(Constant.logintypecontrol)) {
            mChooseView.setVisibility(View.GONE);
            quickreg.setVisibility(View.GONE);
        } else {
            // contains() looks for the character anywhere in the string, so ordering and
            // separators do not matter.
            wxlogin.setVisibility(Constant.logintypecontrol.contains("1") ? View.VISIBLE : View.GONE);
            qqlogin.setVisibility(Constant.logintypecontrol.contains("2") ? View.VISIBLE : View.GONE);
            quickreg.setVisibility(Constant.logintypecontrol.contains("4") ? View.VISIBLE : View.GONE);
        }
    }

    public void dismiss() {
        super.dismiss();
    }

    /**
     * Binds every view and sets the starting state with the password row, code field, close icon
     * and bind button all hidden; the mode setter called later decides what to reveal.
     */
    private void initUI() {

        account_line_password = findViewById(R.id.gsdk_operator_phone_tex_line4);
        CloseImage = findViewById(R.id.gsdk_operator_img_close);
        head_sms = findViewById(R.id.gsdk_operator_phone_tex_login);
        head_sms_line = findViewById(R.id.gsdk_operator_phone_tex_line1);
        mChooseView = findViewById(R.id.gsdk_operator_chooselogin);
        mRegBindView = findViewById(R.id.gdk_operator_bindphone_and_quickreg);
        mid_account = findViewById(R.id.gsdk_operator_login_tex_account);
        mid_password = findViewById(R.id.gsdk_operator_login_tex_password);
        but_ok = findViewById(R.id.gsdk_operator_login_btn_login);
        phonenumber = findViewById(R.id.gsdk_operator_login_edit_phone);
        smscode = findViewById(R.id.gsdk_operator_login_edit_password);
        quickreg = findViewById(R.id.gsdk_operator_phone_tex_quickreg);
        bindphone = findViewById(R.id.gsdk_operator_account_tex_bindphone);
        getsmscode = findViewById(R.id.gsdk_operator_login_tex_getcode);
        wxlogin = findViewById(R.id.gsdk_operator_img_wx_login_2);
        qqlogin = findViewById(R.id.gsdk_operator_img_qq_login_2);
        phonenumber.setSelectAllOnFocus(true);  // 获取焦点,全选键盘
        smscode.setSelectAllOnFocus(true);
        smscode.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); // 密码不隐藏
        // These widgets stay hidden until a mode setter or the close-image flag shows them again.
        mRegBindView.setVisibility(View.GONE);
        CloseImage.setVisibility(View.GONE);
        smscode.setVisibility(View.GONE);
        getsmscode.setVisibility(View.GONE);
        account_line_password.setVisibility(View.GONE);
        mid_password.setVisibility(View.GONE);
        bindphone.setVisibility(View.GONE);
        // 填入上次短信登录的手机号
        String phone = SharePreSaver.get(mContext, Constant.SMS_LOGIN + "_account", "");
        // Prefills the last phone number saved under the SMS mode's "_account" key, the same key
        // scheme the WX and QQ buttons use.
        if (!TextUtils.isEmpty(phone)) {
            phonenumber.setText(phone);
        }


    }

    /**
     * Overrides dispatchMessage rather than handleMessage, so every message is handled here
     * directly; the anonymous Handler binds to the looper of the thread that builds the dialog.
     */
    private Handler mHandler = new Handler() {

        public void dispatchMessage(Message msg) {
            switch (msg.what) {

                case MSG_REG_TIME:
                    // The countdown timer posts this message every second, so iscanclick turns
                    // true only on the tick where endtime is exactly 0.
                    if (endtime == 0) {
                        iscanclick = true;
                        break;
                    } else {
                        iscanclick = false;
                    }
                    break;
                case MSG_SMS_BUTTON_ENABLE_CHANGED:
                    GLog.i("msg.what=" + msg.what);
                    break;
            }
        }
    };

    // 切换登录类型
    private void setPhoneLogin() {
        // Sets phone mode, in which login only checks the number through FirstLoginUtils; the code
        // field, code link, password row and chooser row all end up hidden, and the field is
        // cleared instead of prefilled.
        curLoginMode = Constant.PHONE_LOGIN;
        head_sms_line.setBackgroundColor(0xFF39D48A);
        head_sms.setTextColor(0xFF39D48A);
        getsmscode.setVisibility(View.VISIBLE);
        mid_account.setText("手机号:");
        mid_password.setText("验证码:");
        phonenumber.setHint("请输入手机号");
        smscode.setHint("请输入验证码");
        getsmscode.setText("获取验证码");
        smscode.setVisibility(View.GONE);
        getsmscode.setVisibility(View.GONE);
        mChooseView.setVisibility(View.VISIBLE);
        account_line_password.setVisibility(View.GONE);
        mid_password.setVisibility(View.GONE);
        mRegBindView.setVisibility(View.GONE);
        // TYPE_CLASS_PHONE brings up the numeric keypad, and the 11-character limit matches the
        // exact length the SMS checks later demand.
        phonenumber.setInputType(InputType.TYPE_CLASS_PHONE);//输入的是数字
        phonenumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)}); // 限制输入的长度
        smscode.setInputType(InputType.TYPE_CLASS_PHONE);//输入的是数字
        smscode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        phonenumber.setText("");
        smscode.setText("");
        // Hiding the chooser here, after showing it above, means the phone mode always ends with
        // no WX/QQ row and no quick register.
        mChooseView.setVisibility(View.GONE);
        quickreg.setVisibility(View.GONE);
    }

    /**
     * Sets SMS mode: only the phone field stays visible, because the code itself is entered in
     * LtSMSLoginDialog, which opens after a code is requested.
     */
    private void setSmsLogin() {

        curLoginMode = Constant.SMS_LOGIN;

        head_sms_line.setBackgroundColor(0xFF39D48A);
        head_sms.setTextColor(0xFF39D48A);

        getsmscode.setVisibility(View.VISIBLE);
        mid_account.setText("手机号:");
        mid_password.setText("验证码:");
        phonenumber.setHint("请输入手机号");
        smscode.setHint("请输入验证码");
        getsmscode.setText("获取验证码");
        smscode.setVisibility(View.GONE);
        getsmscode.setVisibility(View.GONE);
        mChooseView.setVisibility(View.VISIBLE);
        account_line_password.setVisibility(View.GONE);
        mid_password.setVisibility(View.GONE);
        mRegBindView.setVisibility(View.GONE);
        phonenumber.setInputType(InputType.TYPE_CLASS_PHONE);//输入的是数字
        phonenumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)}); // 限制输入的长度
        smscode.setInputType(InputType.TYPE_CLASS_PHONE);//输入的是数字
        smscode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        phonenumber.setText("");
        smscode.setText("");
        // The last SMS-login phone is restored after the field is cleared, so switching back to
        // this mode keeps the user's number.
        String phone = SharePreSaver.get(mContext, Constant.SMS_LOGIN + "_account", "");
        if (!TextUtils.isEmpty(phone)) {
            phonenumber.setText(phone);
        }
        // Re-applies the server's login-type flags, because this setter made the chooser row
        // visible unconditionally.
        showLoginType();
    }


    /**
     * 切换为账号登录，并填入上次保存的账号密码
     */
    private void setAccountLogin() {

        // Once quick register is active, this switch is refused, so a later setAccountLogin call
        // from the SMS-rejected tip does nothing in that mode.
        if (curLoginMode == Constant.QUICK_REG) {
            return;
        }
        curLoginMode = Constant.ACCOUNT_LOGIN; // 切换模式
        head_sms_line.setBackgroundColor(0xFF39D48A);
        head_sms.setTextColor(0xFF39D48A);
        getsmscode.setVisibility(View.VISIBLE);
        // Shows the password row, the forget-password link and the register/bind row that the
        // other modes hide.
        account_line_password.setVisibility(View.VISIBLE);
        mid_password.setVisibility(View.VISIBLE);
        mRegBindView.setVisibility(View.VISIBLE);
        smscode.setVisibility(View.VISIBLE);
        getsmscode.setVisibility(View.VISIBLE);
        mid_account.setText("账  号:");
        mid_password.setText("密  码:");
        phonenumber.setHint("请输入账号");
        smscode.setHint("请输入密码");
        getsmscode.setText("忘记密码?");
        phonenumber.setInputType(InputType.TYPE_CLASS_TEXT);//输入的是文本
        // Accounts and passwords are limited to 10 characters, matching the 4-10 character hint
        // quick register shows.
        phonenumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)}); // 限制输入的长度
        smscode.setInputType(InputType.TYPE_CLASS_TEXT);//输入的是文本
        // Masks the password here; quick register and initUI switch back to visible text with
        // HideReturnsTransformationMethod.
        smscode.setTransformationMethod(PasswordTransformationMethod.getInstance());
        smscode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        mChooseView.setVisibility(View.VISIBLE);
        mRegBindView.setVisibility(View.VISIBLE);
        phonenumber.setText("");
        smscode.setText("");
        showLoginType();

        SharePreSaver.get(mContext, "loginsuctype", -1);
        // old_account and old_pwd are written after a successful account or quick-register login;
        // both must be non-empty for either field to be prefilled.
        String phone = SharePreSaver.get(mContext, "old_account", "");
        String objstr = SharePreSaver.get(mContext, "old_pwd", "");
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(objstr)) {
            phonenumber.setText(phone);
            smscode.setText(objstr);
        }
    }

    // 设置登录监听，显示的类型
    private void setFunction() {
        // Independent ifs rather than else-ifs, but each setter leaves curLoginMode at its own
        // value, so for these three modes only one branch runs; any other mode gets no setter and
        // keeps the initUI layout.
        if (curLoginMode == Constant.SMS_LOGIN) {
            setSmsLogin();
        }
        if (curLoginMode == Constant.PHONE_LOGIN) {
            head_sms.setText("手机号登录");
            setPhoneLogin();
        }
        if (curLoginMode == Constant.ACCOUNT_LOGIN) {
            head_sms.setText("账号登录");
            setAccountLogin();
        }
        // The close icon appears only when the config flag allows it; the back key follows the
        // same flag.
        if (Constant.isshowCloseImage) {
            CloseImage.setVisibility(View.VISIBLE);
        }
        CloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Closing counts as a cancelled login, so the shared callback gets false with a
                // cancel message.
                mLoginCallback.onResult(false, "取消登录");
            }
        });

        // Tapping the header only writes a log line.
        head_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("Unity", "111111");
            }
        });
        /**
         * 获取验证码按钮
         */
        getsmscode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap within 3000 ms is ignored; the delayed runnable clears the flag,
                // and that also unblocks the login button.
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
                }, 3000);
                String phone = phonenumber.getText().toString().trim();
                // In SMS mode this link requests a code; in every other mode it opens the
                // forget-password flow.
                if (curLoginMode == Constant.SMS_LOGIN) {
                    if (!Sysgetter.isNetWorking(mContext)) {
                        GHandler.showToast("请先联网");
                        return;
                    }
                    // A number must be exactly 11 characters to request a code; shorter or longer
                    // input only shows a toast.
                    if (phone.length() == 11) { //验证手机格式
                        getSmsCode(phone);
                    } else {
                        GHandler.showToast("手机号码输入不合法");
                    }

                } else {
                    // Forget-password needs an account of at least 5 characters, for example
                    // "abcd" is refused and "abcde" passes.
                    if (TextUtils.isEmpty(phone) || phone.length() < 5) {
                        GHandler.showToast("请先填入账号");
                        return;
                    }
                    // The account is saved under forget_account before this dialog closes, which
                    // lets the forget-password dialog read it.
                    SharePreSaver.set(mContext, "forget_account", phone);
                    // This dialog is closed first, and the forget-password dialog is then built
                    // and shown on the main thread; its result callback is left empty.
                    dismiss();
                    GHandler.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            new LtAccountForgetPwdDialog(mContext, new GLoginCallBack<Boolean>() {
                                public void onResult(Boolean data) {
                                }
                            }).show();
                        }
                    });

                }

            }
        });
        /**
         * 快速注册按钮
         */
        quickreg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quick register is ignored in SMS mode; in other modes it relabels the fields in
                // place without calling a mode setter.
                if (curLoginMode == Constant.SMS_LOGIN) {
                    return;
                }
                // From now on the login button registers and logs in, and a successful result
                // saves the generated credentials.
                curLoginMode = Constant.QUICK_REG;
                mid_account.setText("账号:");
                mid_password.setText("密码:");
                phonenumber.setHint("4-10位字母,数字");
                smscode.setHint("4-10位字母,数字");
                smscode.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                but_ok.setText("注册并登录");
                getsmscode.setVisibility(View.GONE);
                mChooseView.setVisibility(View.GONE);
                mRegBindView.setVisibility(View.GONE);
                // Fills both fields with random 8-character strings from Utils.getRandomString;
                // the second argument is passed through as given.
                phonenumber.setText(Utils.getRandomString(8, "1"));
                smscode.setText(Utils.getRandomString(8, "2"));

            }
        });

        /**
         * 登录按钮
         */
        but_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A login tap within 2000 ms of the last one, or within the get-code button's 3000
                // ms window, is dropped.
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
                }, 2000);

                final String phone = phonenumber.getText().toString().trim();
                final String code = smscode.getText().toString().trim();
                GLog.i("curLoginMode =" + curLoginMode);
                GLog.i("curLoginMode 11111=" + curLoginMode);
                // Each mode checks its fields first: account mode needs both fields, phone mode
                // hands off to a server check and returns, and SMS mode also needs the resend
                // countdown to allow a new attempt.
                if (curLoginMode == Constant.ACCOUNT_LOGIN) {
                    if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                        GHandler.showToast("账号/密码不能为空");
                        return;
                    }
                } else if (curLoginMode == Constant.PHONE_LOGIN) {
                    if (TextUtils.isEmpty(phone)) {
                        GHandler.showToast("手机号不能为空");
                        return;
                    }

                    // The server decides whether this phone may log in: on success the dialog
                    // closes, the caller is told, and the SDK is reinitialised to show the welcome
                    // login again; on failure a tip says phone registration is paused.
                    FirstLoginUtils.checkPhoneLogin(mContext, phone, new GLoginCallBack2() {
                        @Override
                        public void onResult(boolean status, String desc) {
                            if (status) {
                                dismiss();
                                mLoginDismissCallback.onResult(true, "");
                                OperatorAPI.initSDK(mContext, true);
                                OperatorAPI.showLogin(mLoginCallback); //回到 欢迎页面
                            } else {
                                GHandler.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new tipsDialog(mContext, "提示", "手机号注册功能暂停开放，请您更换其他账号登录方式注册账号。", new TipsListener() {
                                            @Override
                                            public void onResult(boolean result) {
                                                dismiss();
                                            }
                                        }).show();
                                    }
                                });

                            }
                        }
                    });
                    // Phone mode ends here, so none of the generic login code below runs for it.
                    return;
                } else if (curLoginMode == Constant.SMS_LOGIN) {
                    if (TextUtils.isEmpty(phone)) {
                        GHandler.showToast("手机号不能为空");
                        return;
                    }

                    // Blocks a new SMS attempt while LtSMSLoginDialog's countdown is running; the
                    // toast shows the seconds left, for example "请42s后 再试" with 42 remaining.
                    if (!updateVerificationTime()) {
                        GHandler.showToast("请" + endtime + "s后 再试");
                        return;
                    }
                }

                // In SMS mode a non-empty phone never reaches the generic JSON login below; that
                // path is for the other modes.
                if (curLoginMode == Constant.SMS_LOGIN && !TextUtils.isEmpty(phone)) {
                    if (phone.length() == 11) { //验证手机格式
                        // A saved "<phone>_obj" entry means this number has logged in before, so
                        // the stored object is replayed through aotuLogin; otherwise a fresh code
                        // is requested.
                        String objstr = SharePreSaver.get(mContext, phone + "_obj", "");
                        if (TextUtils.isEmpty(objstr)) {
                            getSmsCode(phone);
                        } else {
                            dismiss();
                            int logintype = Constant.SMS_LOGIN;
                            objstr = SharePreSaver.get(mContext, phone + "_obj", "11111");
                            // Passes true as the fourth argument for SMS, where the WX and QQ
                            // replays pass false; the meaning of that flag is in LTLoginAPI.
                            LTLoginAPI.aotuLogin(mContext, logintype, phone, true, objstr, mLoginCallback);
                        }

                    } else {
                        GHandler.showToast("手机号码输入不合法");
                    }

                } else {
                    // Builds the request body by mode value: 0 gets phone, sms_code and
                    // sms_load_control, 1 and 2 get username and password, and any other mode adds
                    // only auto_login.
                    try {
                        JSONObject obj = new JSONObject();
                        switch (curLoginMode) {
                            case 0:
                                obj.put("phone", phone);
                                obj.put("sms_code", code);
                                // Sends the SMS load-control setting as the string "1" or "0".
                                obj.put("sms_load_control", Constant.Smsloadcontrol ? "1" : "0");
                                break;
                            case 1:
                            case 2:
                                obj.put("username", phone);
                                obj.put("password", code);
                                break;

                            default:
                                break;
                        }
                        // Always "0" here, whereas the bind flow sets "1" when the saved login
                        // type matches the current mode.
                        obj.put("auto_login", "0");
                        FirstLoginUtils.setFunction(mContext, curLoginMode, phone, obj, new GLoginCallBack2() {

                            @Override
                            public void onResult(final boolean status, final String desc) {
                                if (status) {
                                    dismiss();
                                    GLog.i("curLoginMode =" + curLoginMode);
                                    // Saving old_account and old_pwd is what lets setAccountLogin
                                    // prefill these credentials next time.
                                    if (curLoginMode == Constant.ACCOUNT_LOGIN || curLoginMode == Constant.QUICK_REG) {
                                        SharePreSaver.set(mContext, "old_account", phone);
                                        SharePreSaver.set(mContext, "old_pwd", code);
                                    }
                                    // For WX and QQ results only the abp_reminder value is logged,
                                    // and the method returns without calling mLoginCallback.
                                    if (curLoginMode == Constant.WX_LOGIN || curLoginMode == Constant.QQ_LOGIN) {
                                        try {
                                            JSONObject json = new JSONObject(desc);
                                            JSONObject json_data = json.optJSONObject("data");
                                            int ret = json_data.optInt("abp_reminder");
                                            GLog.i("abp_reminder =" + ret);
                                        } catch (Exception e) {
                                        }

                                        return;
                                    }
                                    // Quick register screenshots the dialog with the generated
                                    // credentials, saves them as bind_account and bind_pwd, and
                                    // then reports success like the other modes.
                                    if (curLoginMode == Constant.QUICK_REG) {
                                        Cutpicture(mContext);
                                        SharePreSaver.set(mContext, "bind_account", phone);
                                        SharePreSaver.set(mContext, "bind_pwd", code);
                                        GHandler.showToast("账号已保存到系统相册");
                                        mLoginCallback.onResult(status, desc);

                                    } else {
                                        mLoginCallback.onResult(status, desc);
                                    }

                                } else {
                                    try {
                                        JSONObject obj = new JSONObject(desc);
                                        // On failure desc is parsed as JSON; a missing status or
                                        // msg, or text that is not JSON, falls into the catch and
                                        // shows the generic failure toast.
                                        int statusq = obj.getInt("status");
                                        // Status -1017 in SMS mode means SMS sign-in is refused,
                                        // so after the tip is dismissed the dialog switches itself
                                        // to account login.
                                        if (curLoginMode == Constant.SMS_LOGIN && statusq == -1017) {

                                            // 短信登录被拒绝时，切换到账号登录
                                            GHandler.runOnMainThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    new tipsDialog(mContext, "目前无法使用短信验证注册登录.将帮您自动跳转账号注册登录页面。", new TipsListener() {
                                                        @Override
                                                        public void onResult(boolean result) {
                                                            GLog.i("TipsActivity 回调111");
                                                            GLog.i("" + Constant.logintypecontrol);
                                                            setAccountLogin();
                                                        }
                                                    }).show();
                                                }
                                            });
                                        } else {
                                            // Any other failure shows the server's msg text as a
                                            // toast.
                                            GHandler.showToast(obj.getString("msg"));
                                        }

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        GHandler.showToast("登录失败");
                                    }
                                }

                            }
                        });
                    } catch (Exception e) {
                    }

                }


            }
        });
        /*
         *  绑定手机号
         */
        bindphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String phone = phonenumber.getText().toString().trim();
                final String code = smscode.getText().toString().trim();
                GLog.i("curLoginMode =" + curLoginMode);
                // Binding needs both fields filled; the network checks then run on a pool thread.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                    GHandler.showToast("账号/密码不能为空");
                    return;
                }

                ThreadPool.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json1 = new JSONObject();
                            json1.put("username", phone);
                            // Asks the server which phone, if any, is bound to this username;
                            // status 1 with a non-empty phone stops the flow with a toast.
                            String backinfo = NetUtils.getBindPhone(json1);
                            JSONObject json = new JSONObject(backinfo);
                            int status = json.getInt("status");
                            JSONObject json_data = json.optJSONObject("data");
                            String phoneCode = json_data.optString("phone");
                            if (1 == status && !TextUtils.isEmpty(phoneCode)) {
                                GHandler.showToast("该账号已绑定过手机号码");
                                return;
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // Any parse or network error, including a missing data object, ends
                            // the bind attempt without a message.
                            return;
                        }

                        try {
                            JSONObject obj = new JSONObject();
                            // auto_login is "1" only when the saved last successful login type
                            // equals the current mode; with no saved value the default -1 gives
                            // "0".
                            int logintype = SharePreSaver.get(mContext, "loginsuctype", -1);
                            String aotulogin = "0";
                            if (logintype == curLoginMode) {
                                aotulogin = "1";
                            } else {
                                aotulogin = "0";
                            }
                            // Same body layout by mode value as the login button, but without
                            // sms_load_control.
                            switch (curLoginMode) {
                                case 0:
                                    obj.put("phone", phone);
                                    obj.put("sms_code", code);
                                    break;
                                case 1:
                                case 2:
                                    obj.put("username", phone);
                                    obj.put("password", code);
                                    break;

                                default:
                                    break;
                            }
                            obj.put("auto_login", aotulogin);
                            FirstLoginUtils.setFunction(mContext, curLoginMode, phone, obj, new GLoginCallBack2() {
                                @Override
                                public void onResult(final boolean status, final String desc) {
                                    if (status) {
                                        dismiss();
                                        // In account mode the bound credentials are saved under
                                        // bind_account and bind_pwd before the result is passed
                                        // on; other modes only pass it on.
                                        if (curLoginMode == Constant.ACCOUNT_LOGIN) {
                                            SharePreSaver.set(mContext, "bind_account", phone);
                                            SharePreSaver.set(mContext, "bind_pwd", code);
                                            mLoginCallback.onResult(status, desc);
                                        } else {
                                            mLoginCallback.onResult(status, desc);
                                        }

                                    } else {
                                        // A failure with an empty desc shows nothing; otherwise
                                        // the server's msg is shown if it parses.
                                        if (!TextUtils.isEmpty(desc)) {
                                            try {
                                                JSONObject obj = new JSONObject(desc);
                                                GHandler.showToast(obj.optString("msg"));
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                });


            }
        });


        wxlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A saved WX account means a previous WX login, so it is replayed through
                // aotuLogin without opening the WX flow.
                String phone = SharePreSaver.get(mContext, Constant.WX_LOGIN + "_account", "");
                if (!TextUtils.isEmpty(phone)) {
                    dismiss();
                    int logintype = Constant.WX_LOGIN;
                    // The value is re-read with "11111" as the default; it was already found
                    // non-empty, so the saved account is used.
                    phone = SharePreSaver.get(mContext, logintype + "_account", "11111");
                    String objstr = SharePreSaver.get(mContext, logintype + "_obj", "11111");
                    LTLoginAPI.aotuLogin(mContext, logintype, phone, false, objstr, mLoginCallback);
                    return;
                }

                // Without a saved account, the WX login flow runs; on success this dialog closes
                // and the raw result string goes to WXUtil.setWXLoginSuc, not to mLoginCallback
                // here.
                WXUtil.loginWX(mContext, new IRetCallback() {

                    @Override
                    public void onFail(Object result) {
                        GLog.i("onFail =" + result.toString());
                        GHandler.showToast("微信登录失败");
                    }

                    @Override
                    public void OnSuccess(Object result) {
                        GLog.i("OnSuccess =" + result.toString());
                        dismiss();
                        WXUtil.setWXLoginSuc(result.toString());
                    }
                });
            }
        });

        qqlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same replay-or-login logic as the WX button, using the QQ mode's saved keys.
                String phone = SharePreSaver.get(mContext, Constant.QQ_LOGIN + "_account", "");
                if (!TextUtils.isEmpty(phone)) {
                    dismiss();
                    int logintype = Constant.QQ_LOGIN;
                    phone = SharePreSaver.get(mContext, logintype + "_account", "11111");
                    String objstr = SharePreSaver.get(mContext, logintype + "_obj", "11111");
                    LTLoginAPI.aotuLogin(mContext, logintype, phone, false, objstr, mLoginCallback);
                    return;
                }
                // The cast requires the dialog's context to be an Activity; any other Context
                // throws ClassCastException here.
                QQUtil.loginQQ((Activity) mContext, new IRetCallback() {
                    @Override
                    public void onFail(Object result) {
                        GLog.i("onFail =" + result.toString());
                        GHandler.showToast("QQ登录失败");
                    }

                    @Override
                    public void OnSuccess(Object result) {
                        GLog.i("OnSuccess =" + result.toString());
                        dismiss();
                        QQUtil.setQQLoginSuc(result.toString());
                    }
                });
            }
        });
    }


    /**
     * Captures the dialog's decor view and saves it through Utils under the current time in whole
     * seconds, e.g. 1234567890123 ms becomes the name "1234567890".
     */
    private void Cutpicture(Context act) {
        long currentTimeMillis = System.currentTimeMillis();
        long time = currentTimeMillis / 1000;
        Bitmap bitmap = Utils.captureScreenWindow(getWindow().getDecorView());
        Utils.saveBitmapForSdCard(act, "" + time, bitmap);
    }

    /**
     * Requests an SMS code on a pool thread so the network call stays off the UI thread; status 1
     * replaces this dialog with LtSMSLoginDialog for code entry and passes it the shared callback.
     */
    private void getSmsCode(final String phone) {
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The second argument "sms_login" is sent as given to NetUtils.getSmsCode.
                    String backinfo = NetUtils.getSmsCode(phone, "sms_login");
                    JSONObject json = new JSONObject(backinfo);
                    int status = json.getInt("status");
                    GLog.i("back=" + backinfo);
                    if (1 == status) {
                        dismiss();
                        GHandler.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                new LtSMSLoginDialog(mContext, phone, mLoginCallback).show();
                            }
                        });
                    } else {

                        // A non-1 status shows the server's msg; a network or JSON error shows the
                        // generic code-failure toast instead.
                        GHandler.showToast(json.optString("msg"));
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    GHandler.showToast("获取验证码失败");
                }
            }
        });
    }


    /**
     * Seconds left before another SMS attempt, copied from LtSMSLoginDialog.endtime on each check;
     * 60 is the starting value.
     */
    private int endtime = 60;
    /**
     * Whether an SMS login may start; updateVerificationTime returns it and the handler updates it
     * as the countdown runs.
     */
    private boolean iscanclick = false;

    /**
     * Returns true at once when the shared countdown is at 60 (not started) or 0 (finished);
     * otherwise it returns the flag's current value, which begins false. Each call also starts a
     * one-second Timer that counts endtime down.
     */
    private boolean updateVerificationTime() {
        endtime = LtSMSLoginDialog.endtime;
        if (endtime == 60 || endtime == 0) {
            iscanclick = true;
        }

        // The TimerTask runs on the Timer's own thread, so it posts to mHandler instead of
        // touching iscanclick directly.
        final Timer time = new Timer();
        time.schedule(new TimerTask() {
            @Override
            public void run() {
                endtime--;

                // The timer cancels itself once endtime reaches zero or below, but the message for
                // that last tick is still posted.
                if (endtime <= 0) {
                    time.cancel();
                }

                // With a 1 ms delay, every tick lets the handler update iscanclick from the new
                // endtime.
                mHandler.sendEmptyMessageDelayed(MSG_REG_TIME, 1);
            }
        }, 1, 1000);
        return iscanclick;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled here (repeat count 0); held-down repeats and other
        // keys go to the default Dialog handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { // 拦截返回键
            GLog.i("返回键");
            // When the close icon is hidden, back does nothing and the dialog stays open.
            if (Constant.isshowCloseImage) { // 不显示关闭按钮时，按返回不销毁
                // With PhoneLoadcontrol set, back returns to the welcome login by reinitialising
                // the SDK; otherwise it reports a cancelled login.
                if (Constant.PhoneLoadcontrol) {
                    dismiss();
                    OperatorAPI.initSDK(mContext, true);
                    OperatorAPI.showLogin(mLoginCallback); //回到 欢迎页面
                } else {
                    dismiss();
                    mLoginCallback.onResult(false, "取消登录");
                }
            }
            // Returning true consumes the first back press in every case, so the default Dialog
            // cancel does not run for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
