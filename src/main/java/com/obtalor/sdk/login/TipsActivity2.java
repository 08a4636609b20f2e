/*
 * Asks whether to unbind the account already bound to this phone, named by the tips extra, and
 * bind a new one. Declining just closes the activity. Confirming sets OperatorAPI.isSecondBind and
 * calls phoneBindAid with empty arguments before closing.
 */
package com.obtalor.sdk.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.ui.CLoginDialog;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.operator.OperatorAPI;

public class TipsActivity2 extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent  intent  =  getIntent();
        Bundle bundle = intent.getExtras();
        String tips = "";
        if (bundle != null){
            tips = bundle.getString("tips");
        }
        GLog.i("TipsActivity AAAAAA");
        CLoginDialog  loginDialog = new CLoginDialog(this, "提 示", "该手机已经绑定过账号，绑定的账号是"+tips+
                "，是否解绑并绑定新的账号" , "确定", true, new GAction<Boolean>() {
            @Override
            public void onResult(Boolean value) {
                if (!value){
                    TipsActivity2.this.finish();
                }else{
                    OperatorAPI.isSecondBind=true;
                    OperatorAPI.phoneBindAid("","");
                    TipsActivity2.this.finish();
                }
                // Runs in both branches, after finish, so the operator page is marked closed
                // whatever the user chose.
                OperatorAPI.setClosePage();
            }
        });
        loginDialog.show();
    }

}
