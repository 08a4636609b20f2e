/*
 * Shows a tips dialog when one-tap login cannot go ahead, with text taken from the intent's tips
 * and title extras. Confirming closes this activity, marks the operator page closed and opens the
 * default login dialog. That dialog uses LTLoginAPI's shared context and callback, which must
 * already be set.
 */
package com.obtalor.sdk.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.login.ui.LtdefaultLoginDialog;
import com.obtalor.sdk.operator.OperatorAPI;
import com.obtalor.sdk.operator.TipsListener;
import com.obtalor.sdk.operator.tipsDialog;

public class TipsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent  intent  =  getIntent();
        Bundle bundle = intent.getExtras();
        String tips = "";
        String title="";
        if (bundle != null){
            tips = bundle.getString("tips");
            title=bundle.getString("title");
        }
        GLog.i("TipsActivity AAAAAA");
        // With no title, the message wraps tips in a fixed explanation and the title is empty;
        // with a title, tips is shown as given.
        tipsDialog  dialog = new tipsDialog(this, TextUtils.isEmpty(title)?"":title, TextUtils.isEmpty(title)? "无法一键登录，失败原因"+tips+",将帮你自动跳转到选择登录界面":tips, new TipsListener() {
            @Override
            public void onResult(boolean result) {
                GLog.i("TipsActivity 回调");
                TipsActivity.this.finish();
                OperatorAPI.setClosePage();
                // The dialog's context is the shared LTLoginAPI context, not this activity, which
                // has just been finished.
                LtdefaultLoginDialog ltDefaultLoginDialog = new LtdefaultLoginDialog(LTLoginAPI.mContext, LTLoginAPI.mCallback);

                ltDefaultLoginDialog.show();
            }
        });
        dialog.show();
    }
}
