/*
 * Test screen that uses ActivityHelper to show three buttons: the standard login flow, operator
 * one-tap login and the forgot-password dialog. Buttons are added inside the helper's callback,
 * after the column exists. Login results are only logged.
 */
package com.obtalor.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.login.inf.GLoginCallBack;
import com.obtalor.sdk.login.inf.GLoginCallBack2;
import com.obtalor.sdk.login.ui.LtAccountForgetPwdDialog;
import com.obtalor.sdk.operator.OperatorAPI;

public class MainActivity extends Activity {
    private ActivityHelper helper = null;
    /**
     * Set to the latest created instance so getContext can return it statically.
     */
    public static Context mcontext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mcontext=this;
        helper = new ActivityHelper();
        helper.onCreate(this, new GLoginCallBack() {
            @Override
            public void onResult(Object data) {
                dealAddButtons(helper);
            }

        });

    }
    private final GLoginCallBack2 mLoginResult = new GLoginCallBack2() {
        @Override
        public void onResult(boolean success, String msg) {
            GLog.i("登录结果 " + success + "," + msg);
        }
    };

    public static Context getContext(){
        return mcontext;
    }
    protected void dealAddButtons(final ActivityHelper helper) {
        helper.addButton("星游登录", new View.OnClickListener() {
            public void onClick(View v) {
                LTLoginAPI.showLogin(MainActivity.this, mLoginResult);
            }
        });
        helper.addButton("运营商一键登录", new View.OnClickListener() {
            public void onClick(View v) {
                // The operator path bypasses showLogin, so the shared LTLoginAPI context and
                // callback are set by hand; TipsActivity later reads them to reopen the default
                // login dialog.
                LTLoginAPI.mContext = MainActivity.this;
                LTLoginAPI.mCallback = mLoginResult;
                OperatorAPI.initSDK(MainActivity.this, true);
                OperatorAPI.showLogin(mLoginResult);
            }
        });
        helper.addButton("忘记密码1", new View.OnClickListener() {
            public void onClick(View v) {
                new LtAccountForgetPwdDialog(MainActivity.this, null).show();
            }
        });
    }
}
