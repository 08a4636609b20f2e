/*
 * Second step of phone-based password recovery: collects a new password twice and, when both
 * entries match, sends it to the server. The request also carries the phone and SMS code that
 * LtAccountForgetPwdDialog stored in SharePreSaver, plus the account name under "forget_account",
 * and runs on a pool thread. Success overwrites the saved login type and returns to
 * LtPhoneLoginDialog, while failures only toast and keep this dialog open.
 */
package com.obtalor.sdk.login.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.obtalor.sdk.login.LTLoginAPI;
import com.obtalor.sdk.login.inf.GLoginCallBack;
import com.obtalor.sdk.login.util.NetUtils;
import com.obtalor.sdk.operator.R;

import org.json.JSONObject;

/**
 * 通过手机找回密码-设置新密码
 */
public class LtAccountForgetPwdDialog1 extends Dialog{
	
	private Context mContext;
	private EditText etPwd1,etPwd2;
	private GLoginCallBack<Boolean> mCallback;

    public LtAccountForgetPwdDialog1(Context context,
									 GLoginCallBack<Boolean> callback) {
		// 全屏黑色透明-Theme_Translucent_NoTitleBar_Fullscreen
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		setContentView(R.layout.gsdk_operator_forgetpwd2);
		//设置窗口背景黑色透明
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setDimAmount(0.7f);

		mContext = context; 
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		
		initUI();
	}

	private void initUI() {
		etPwd1 = findViewById(R.id.gsdk_operator_forgetpwd2_edit_newpwd);
		etPwd2 = findViewById(R.id.gsdk_operator_forgetpwd2_edit_newpwd2);
		etPwd1.setSelectAllOnFocus(true);
		etPwd2.setSelectAllOnFocus(true);

		
		ImageView closeButton =findViewById(R.id.gsdk_operator_forgetpwd2_img_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing abandons the reset and returns to phone login with the shared callback.
				dismiss();
				new LtPhoneLoginDialog(mContext,LTLoginAPI.mCallback).show();
			}
		});
		Button nextbutton =findViewById(R.id.gsdk_operator_forgetpwd2_btn_login);
		nextbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String pwd1 = etPwd1.getText().toString().trim();
				String pwd2 = etPwd2.getText().toString().trim();
				
					// Both entries are trimmed before comparison, so "abc " and "abc" count as
					// equal; empty or different entries just toast a prompt.
					if (!TextUtils.isEmpty(pwd1)&&!TextUtils.isEmpty(pwd2)&&pwd1.equals(pwd2)) {
						resetPassword(pwd1);
					}else{
					GHandler.showToast("请检查密码");
					}

			}
		});

	}



	@Override
	public void dismiss() {
		super.dismiss();
	
	}


	private void resetPassword(final String password) {

		ThreadPool.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject js = new JSONObject();
					js.put("phone", SharePreSaver.get(mContext,"resetPWD_phone","1"));
					js.put("username", SharePreSaver.get(mContext, "forget_account", ""));
					js.put("reset_password", password);
					js.put("sms_code", SharePreSaver.get(mContext,"resetPWD_smscode","1"));

					String backinfo = NetUtils.resetPassword(js);
					JSONObject json = new JSONObject(backinfo);
					int status = json.getInt("status");
					// msg is read with getString before the status check, so a response without
					// "msg" lands in the catch and shows the failure toast whatever its status.
					String msg=json.getString("msg");
					if (status==1) {

						GHandler.showToast("密码重置成功");

						// Overwrites the saved login type with -1, the same value
						// LtAccountSucTipsDialog starts LOGIN_TYPE at.
						SharePreSaver.set(mContext, "loginsuctype", -1);
						// dismiss is called from the pool thread here, while the next dialog is
						// built on the main thread through GHandler.runOnMainThread.
						dismiss();
						GHandler.runOnMainThread(new Runnable() {
							@Override
							public void run() {
								new LtPhoneLoginDialog(mContext, LTLoginAPI.mCallback).show();
							}
						});
					} else {
						GHandler.showToast(msg);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					GHandler.showToast("密码重置失败");
				}
			}
		});
	}

}
