/*
 * Presents the main login chooser: a full-screen dimmed dialog, in a landscape or portrait layout,
 * with buttons for WeChat, QQ, operator phone, SMS, Douyin and the le entry, plus a consent
 * checkbox. initUI hides each button whose code is absent from Constant.logintypecontrol, labels
 * the method that last succeeded, and picks between the phone icon and a text link; setFunction
 * then attaches the click handlers. Every login handler first requires ischeckagree, which the
 * checkbox toggles. Depending on the method, a handler reuses saved credentials through
 * LTLoginAPI.aotuLogin, starts a third-party authorization, or hands over to LtPhoneLoginDialog.
 * Cancelling through the close button or back key reports false with "取消登录".
 */
package com.obtalor.sdk.login.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.utils.Sysgetter;
import com.obtalor.sdk.bytedance.LoginCallBack;
import com.obtalor.sdk.bytedance.TTgameAPI;
import com.obtalor.sdk.login.LTLoginAPI;
import com.obtalor.sdk.login.inf.GLoginCallBack2;
import com.obtalor.sdk.login.inf.IRetCallback;
import com.obtalor.sdk.login.util.QQUtil;
import com.obtalor.sdk.login.util.WXUtil;
import com.obtalor.sdk.operator.OperatorAPI;
import com.obtalor.sdk.operator.R;
import com.obtalor.sdk.operator.utils.Constant;
import com.obtalor.sdk.operator.utils.Utils;
import com.tencent.tauth.Tencent;

public class LtdefaultLoginDialog extends Dialog {

    /**
     * Starts as the constructor's callback but is replaced by LTLoginAPI.mCallback before any
     * handler is attached, so every result reported from this dialog goes to that shared callback.
     */
    private GLoginCallBack2 mCallback;

    private Context mContext;
    private ImageView wxLogin, qqLogin, leLogin, phoneLogin, smsLogin, dyLogin;
    /**
     * The label views (suffix 2) also carry the "上次登录" marker; for each login type, its icon,
     * label and 3/4 variants are hidden together in initUI.
     */
    private TextView wxLogin1, qqLogin1, leLogin1, phoneLogin1, smsLogin1, dyLogin1;
    private ImageView wxLogin3, qqLogin3, phoneLogin3, smsLogin3, dyLogin3;
    private TextView wxLogin4, qqLogin4, phoneLogin4, smsLogin4, dyLogin4;
    private ImageView closeImage;
    private ImageView checkimg;
    private TextView regprotocol,regprotocol2;
    private ViewGroup mphoneLogin ;
    private TextView mphoneLogin1 ;
    /**
     * Consent state, true only after an odd number of checkbox taps; each login handler returns
     * early with a toast while it is false.
     */
    private boolean ischeckagree = false;
    private int checkClickCount = 0;

    public LtdefaultLoginDialog(Context context, GLoginCallBack2 callback) {
        super(context,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // initUI looks up the same view ids whichever layout is chosen, and it calls methods on
        // them directly.
        int layoutId = Sysgetter.isLandScape(context) ? R.layout.gsdk_operator_login4 : R.layout.gsdk_operator_login3;
        this.setContentView(layoutId);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setDimAmount(0.7f);
        mContext = context;
        mCallback = callback;
        mCallback = LTLoginAPI.mCallback;
        initUI();
        setFunction();

    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void initUI() {
        wxLogin = findViewById(R.id.gsdk_operator_img_wx_1);
        qqLogin = findViewById(R.id.gsdk_operator_img_qq_1);
        leLogin = findViewById(R.id.gsdk_operator_img_le_1);
        phoneLogin = findViewById(R.id.gsdk_operator_img_phone_1);
        smsLogin = findViewById(R.id.gsdk_operator_img_sms_1);
        dyLogin = findViewById(R.id.gsdk_operator_img_dy_1);
        wxLogin1 = findViewById(R.id.gsdk_operator_img_wx_2);
        qqLogin1 = findViewById(R.id.gsdk_operator_img_qq_2);
        leLogin1 = findViewById(R.id.gsdk_operator_img_le_2);
        phoneLogin1 = findViewById(R.id.gsdk_operator_img_phone_2);
        smsLogin1 = findViewById(R.id.gsdk_operator_img_sms_2);
        dyLogin1 = findViewById(R.id.gsdk_operator_img_dy_2);
        checkimg = findViewById(R.id.gsdk_operator_uncheckimg);
        wxLogin3 = findViewById(R.id.gsdk_operator_img_wx_3);
        qqLogin3 = findViewById(R.id.gsdk_operator_img_qq_3);
        phoneLogin3 = findViewById(R.id.gsdk_operator_img_phone_3);
        smsLogin3 = findViewById(R.id.gsdk_operator_img_sms_3);
        wxLogin4= findViewById(R.id.gsdk_operator_img_wx_4);
        qqLogin4= findViewById(R.id.gsdk_operator_img_qq_4);
        phoneLogin4= findViewById(R.id.gsdk_operator_img_phone_4);
        smsLogin4= findViewById(R.id.gsdk_operator_img_sms_4);

        closeImage = findViewById(R.id.gsdk_operator_img_close);
        regprotocol = findViewById(R.id.gsdk_operator_reg_tex_protocol);
        regprotocol2 = findViewById(R.id.gsdk_operator_reg_tex_protocol2);

        // With isshowCloseImage false the close button is hidden and onKeyDown also ignores back,
        // so the user has to pick a login method.
        if (!Constant.isshowCloseImage){
            closeImage.setVisibility(View.GONE);
        }
        GLog.i("控制显示方法参数 " + Constant.logintypecontrol);
        // logintypecontrol is checked for the codes "1" WeChat, "2" QQ, "6" phone, "7" SMS, "8" le
        // and "9" Douyin; e.g. a value containing only "1" and "7" leaves WeChat and SMS as the
        // only icon buttons.
        if(!Constant.logintypecontrol.contains("1")){//微信
            wxLogin.setVisibility(View.GONE);
            wxLogin1.setVisibility(View.GONE);
            wxLogin3.setVisibility(View.GONE);
            wxLogin4.setVisibility(View.GONE);

        }

        if(!Constant.logintypecontrol.contains("2")){//qq
            qqLogin.setVisibility(View.GONE);
            qqLogin1.setVisibility(View.GONE);
            qqLogin3.setVisibility(View.GONE);
            qqLogin4.setVisibility(View.GONE);
        }
        if(!Constant.logintypecontrol.contains("6")){
            phoneLogin.setVisibility(View.GONE);
            phoneLogin1.setVisibility(View.GONE);
            phoneLogin3.setVisibility(View.GONE);
            phoneLogin4.setVisibility(View.GONE);
        }
        if(!Constant.logintypecontrol.contains("7")){
            smsLogin.setVisibility(View.GONE);
            smsLogin1.setVisibility(View.GONE);
            smsLogin3.setVisibility(View.GONE);
            smsLogin4.setVisibility(View.GONE);
        }
        if(!Constant.logintypecontrol.contains("8")){
            // Only the icon and label are hidden for this type, since it has no 3/4 variants.
            leLogin.setVisibility(View.GONE);
            leLogin1.setVisibility(View.GONE);
        }

        boolean isshowDY = false ;
        // The Douyin button is shown only if TTgameAPI loads, because its click handler calls that
        // class directly.
        try {
            Class.forName("com.obtalor.sdk.bytedance.TTgameAPI");
            isshowDY = true;
        } catch (Exception e) {

        }
        if(Constant.logintypecontrol.contains("9") && isshowDY){ //字节方式登陆
            dyLogin.setVisibility(View.VISIBLE);
            dyLogin1.setVisibility(View.VISIBLE);
        } else {
            dyLogin.setVisibility(View.GONE);
            dyLogin1.setVisibility(View.GONE);
        }


        // 标记上次成功登录的方式
        switch (SharePreSaver.get(mContext,"beforeloginsuctype",-1)){
            // Values stored under beforeloginsuctype map 0 to SMS, 1 and 2 to le, 3 to phone, 4 to
            // WeChat and 5 to QQ; the default -1 and any other value label nothing.
            case 0:
                smsLogin1.setText("上次登录");
                break;
            case 1:
            case 2:
                leLogin1.setText("上次登录");
                break;
            case 3:
                phoneLogin1.setText("上次登录");
                break;
            case 4:
                wxLogin1.setText("上次登录");
                break;
            case 5:
                qqLogin1.setText("上次登录");
                break;
        }


        /**手机号登陆*/
        mphoneLogin = findViewById(R.id.gsdk_operator_phone_login);
        mphoneLogin1 = findViewById(R.id.gsdk_operator_phone_login1);
        // OR-ing keeps the paint flags already set and adds only the underline.
        mphoneLogin1.setPaintFlags(mphoneLogin1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // newphoneloadCtl defaults to "0", which keeps the icon-style phone button and hides the
        // text-link group; any other value hides every phone icon view and leaves only the
        // underlined link.
        if ("0".equals(ParamManager.getParamsKey("newphoneloadCtl","0"))){
            mphoneLogin.setVisibility(View.GONE);
        } else {
            phoneLogin.setVisibility(View.GONE);
            phoneLogin1.setVisibility(View.GONE);

            phoneLogin3.setVisibility(View.GONE);
            phoneLogin4.setVisibility(View.GONE);
        }



        mphoneLogin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                GHandler.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the other entries this one does not dismiss the chooser first:
                        // the phone dialog opens on top, and this dialog is dismissed only when
                        // that dialog reports success, without mCallback being called here.
                        if (!ischeckagree){
                            Utils.showCenteredToast(mContext,"请先勾选同意");
                            return;
                        }
                        LTLoginAPI.showLoginMode = Constant.PHONE_LOGIN;
                        new LtPhoneLoginDialog(mContext, new GLoginCallBack2() {
                            @Override
                            public void onResult(final boolean status, String msg) {

                                if (status){
                                    dismiss();
                                }
                            }
                        }).show();
                    }
                });

            }
        });
    }



    private void setFunction(){
        // Class.forName throws first when the Tencent library is absent, so setIsPermissionGranted
        // is skipped instead of failing to load the class.
        try {
            Class.forName("com.tencent.tauth.Tencent");
            Tencent.setIsPermissionGranted(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 注册协议
        regprotocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SdkAPI.jumpUserServerPage();
            }
        });

        regprotocol2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SdkAPI.jumpUserprivacyPage();
            }
        });

        checkimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkClickCount ++;
                GLog.i("checkClickCount="+checkClickCount);
                // The parity of the tap count sets the state: tap 1 checks, tap 2 unchecks, tap 3
                // checks again.
                if (checkClickCount % 2 == 0){
                    ischeckagree = false;
                    checkimg.setImageResource(R.drawable.gsdk_operator_uncheck_image);
                }else {
                    ischeckagree = true;
                    checkimg.setImageResource(R.drawable.gsdk_operator_check_image);
                }
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LtdefaultLoginDialog.this.dismiss();
                mCallback.onResult(false,"取消登录");
            }
        });

        dyLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!ischeckagree){
                    Utils.showCenteredToast(mContext,"请先勾选同意");
                    return;
                }
                // Douyin authorization runs against SDKConfig.getActivity() rather than mContext,
                // and its msg is passed to DYLogin.setDYLogin to complete the login.
                TTgameAPI.login(SDKConfig.getActivity(), new LoginCallBack() {
                    public void onResult(boolean status, String msg) {
                        if (status) {
                            DYLogin.setDYLogin(msg, new GLoginCallBack2() {
                                @Override
                                public void onResult(boolean status, String msg) {
                                    // mCallback gets both outcomes of the completion step, but the
                                    // chooser closes only on success and stays open after a
                                    // failure; a failed authorization only shows a tip and
                                    // mCallback is not called.
                                    if (status) {
                                        dismiss();

                                    }
                                    mCallback.onResult(status, msg);
                                }
                            });
                        } else {
                            Utils.showLoginFaildTips("抖音授权登录失败");
                        }
                    }
                });
            }

        });


        smsLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GHandler.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!ischeckagree){
                            Utils.showCenteredToast(mContext,"请先勾选同意");
                            return;
                        }

                        dismiss();
                        // The SMS and le entries differ only in the showLoginMode value stored
                        // before LtPhoneLoginDialog is created; both close the chooser first and
                        // hand over mCallback.
                        LTLoginAPI.showLoginMode = Constant.SMS_LOGIN;
                        new LtPhoneLoginDialog(mContext, mCallback).show();

                    }
                });

             }
        });

        leLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GHandler.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!ischeckagree){
                            Utils.showCenteredToast(mContext,"请先勾选同意");
                            return;
                        }

                        dismiss();
                        LTLoginAPI.showLoginMode = Constant.ACCOUNT_LOGIN;
                        new LtPhoneLoginDialog(mContext, mCallback).show();

                    }
                });

            }
        });


        phoneLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ischeckagree){
                    Utils.showCenteredToast(mContext,"请先勾选同意");
                    return;
                }

                // Saved credentials are detected under the "phone" key, while the values passed on
                // are read from "<OPREATOR_LOGIN>_account" and "<OPREATOR_LOGIN>_obj", each
                // falling back to "11111" when missing.
                if (!TextUtils.isEmpty(SharePreSaver.get(mContext,"phone",""))){
                    dismiss();
                    final int curLoginType = Constant.OPREATOR_LOGIN;
                    final String phone = SharePreSaver.get(mContext,curLoginType + "_account","11111");
                    final String objstr = SharePreSaver.get(mContext,curLoginType + "_obj","11111");
                    LTLoginAPI.aotuLogin(mContext,curLoginType,phone,false,objstr,mCallback);

                } else {
                    dismiss();
                    // With nothing saved, the operator SDK is initialised before its login UI is
                    // shown with mCallback.
                    OperatorAPI.initSDK(mContext,true);
                    OperatorAPI.showLogin(mCallback);

                }
            }
        });

        wxLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ischeckagree){
                    Utils.showCenteredToast(mContext,"请先勾选同意");
                    return;
                }

                // A saved WeChat account goes straight to LTLoginAPI.aotuLogin with the stored
                // account and obj; otherwise WXUtil.loginWX runs the authorization, and this
                // dialog stays open until it succeeds.
                if (!TextUtils.isEmpty(SharePreSaver.get(mContext, Constant.WX_LOGIN +"_account",""))){
                    dismiss();
                    final int curLoginType = Constant.WX_LOGIN;
                    final String phone = SharePreSaver.get(mContext,curLoginType + "_account","11111");
                    final String objstr = SharePreSaver.get(mContext,curLoginType + "_obj","11111");
                    LTLoginAPI.aotuLogin(mContext,curLoginType,phone,false,objstr,mCallback);
                } else {
                    WXUtil.loginWX(mContext, new IRetCallback() {
                        @Override
                        public void onFail(Object result) {
                            GLog.i("onFail =" + result.toString());
                            Utils.showLoginFaildTips("微信登录失败,"+ result.toString());
                        }

                        @Override
                        public void OnSuccess(Object result) {
                            GLog.i("OnSuccess =" + result.toString());
                            dismiss();
                            // On success the result string goes to WXUtil.setWXLoginSuc, and
                            // mCallback is not called from here; a failure only shows a tip with
                            // the result text.
                            WXUtil.setWXLoginSuc(result.toString());
                        }
                    });
                }
            }
        });

        qqLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ischeckagree){
                    Utils.showCenteredToast(mContext,"请先勾选同意");
                    return;
                }
                // Mirrors the WeChat flow, keyed by QQ_LOGIN for both the saved-account check and
                // the aotuLogin values.
                if (!TextUtils.isEmpty(SharePreSaver.get(mContext, Constant.QQ_LOGIN +"_account",""))){
                    dismiss();
                    final int curLoginType = Constant.QQ_LOGIN;
                    final String phone = SharePreSaver.get(mContext,curLoginType + "_account","11111");
                    final String objstr = SharePreSaver.get(mContext,curLoginType + "_obj","11111");
                    LTLoginAPI.aotuLogin(mContext,curLoginType,phone,false,objstr,mCallback);
                } else {
                    // mContext is cast to Activity, so a QQ login without saved credentials needs
                    // the dialog to be built with an Activity context, or the cast throws
                    // ClassCastException.
                    QQUtil.loginQQ(((Activity) mContext), new IRetCallback() {
                        @Override
                        public void onFail(Object result) {
                            GLog.i("onFail =" + result.toString());
                            Utils.showLoginFaildTips("QQ登录失败," + result.toString());
                        }

                        @Override
                        public void OnSuccess(Object result) {
                            GLog.i("OnSuccess =" + result.toString());
                            dismiss();
                            QQUtil.setQQLoginSuc(result.toString());
                        }
                    });
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled here and it is always consumed; it closes the
        // dialog and reports a cancel only when isshowCloseImage allows it, so back follows the
        // same rule as the close button.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            GLog.i("返回键");
            if (Constant.isshowCloseImage) {
                dismiss();
                mCallback.onResult(false, "取消登录");
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
