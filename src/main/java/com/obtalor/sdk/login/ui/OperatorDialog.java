/*
 * Shows a full-screen chooser for the login method: platform account, WeChat, QQ, or the operator
 * login behind the confirm button. The constructor inflates the layout, wires the click handlers,
 * then hides the options that Constant.logintypecontrol does not enable. Each handler that
 * succeeds closes the chooser, finishes the host activity held in mContext and passes control on.
 * The handlers cast mContext to Activity, so the dialog must be built with an Activity.
 */
package com.obtalor.sdk.login.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.login.LTLoginAPI;
import com.obtalor.sdk.login.inf.GLoginCallBack2;
import com.obtalor.sdk.login.inf.IRetCallback;
import com.obtalor.sdk.login.util.QQUtil;
import com.obtalor.sdk.login.util.WXUtil;
import com.obtalor.sdk.operator.OperatorAPI;
import com.obtalor.sdk.operator.R;
import com.obtalor.sdk.operator.utils.Constant;

public class OperatorDialog extends Dialog {

	private Context mContext;
	private GLoginCallBack2 mCallback;

	private ImageView ltaccountlogin;
	private ImageView qqaccountlogin;
	private ImageView wxaccountlogin;
	private ImageView ltsqaccountlogin;

	public OperatorDialog(Context context, GLoginCallBack2 callBack) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		setContentView(R.layout.gsdk_operator_operator_login);

		mContext = context;
		mCallback = callBack;

		// initUI must run before showLoginType, because showLoginType calls setVisibility on the
		// views that initUI assigns; in the other order those fields are still null.
		initUI();
		
		showLoginType();
		
		OperatorAPI.initSDK(mContext, true);

		// Back and outside taps cannot close the chooser, so the user leaves it only through one
		// of the login buttons.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}


	private void showLoginType() {
		//全网账号
		if(Constant.logintypecontrol.contains("3")){
			ltsqaccountlogin.setVisibility(View.VISIBLE);
		}else{
			ltsqaccountlogin.setVisibility(View.GONE);
		}
		//微信登录
		if(Constant.logintypecontrol.contains("1")){
			wxaccountlogin.setVisibility(View.VISIBLE);
		}else{
			wxaccountlogin.setVisibility(View.GONE);
		}
		//qq登录
		if(Constant.logintypecontrol.contains("2")){
			qqaccountlogin.setVisibility(View.VISIBLE);
		}else{
			qqaccountlogin.setVisibility(View.GONE);
		}
	}


	private void initUI() {
		//账号登录
		ltsqaccountlogin = findViewById(R.id.gsdk_operator_img_le_login1);
		ltsqaccountlogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The next dialog is built from LTLoginAPI.mContext and LTLoginAPI.mCallback
				// rather than this dialog's fields, because the activity in mContext has just been
				// finished.
				dismiss();
				((Activity) mContext).finish();
				
				LtPhoneLoginDialog dialog = new LtPhoneLoginDialog(LTLoginAPI.mContext, LTLoginAPI.mCallback);
				dialog.show();
			}
		});

		//微信登录
		wxaccountlogin = findViewById(R.id.gsdk_operator_img_wx_login1);
		wxaccountlogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				WXUtil.loginWX(mContext, new IRetCallback() {
					@Override
					public void onFail( Object info) {
						GLog.i("onFail =" + info.toString());
						GHandler.showToast("微信登录失败");
					}
					@Override
					public void OnSuccess( Object info) {
						// On success the chooser closes and the host activity finishes before the
						// result is stored. On failure the chooser stays open for another try.
						GLog.i("OnSuccess =" + info.toString());
						dismiss();
						((Activity) mContext).finish();
						WXUtil.setWXLoginSuc(info.toString());
					}
				});

			}
		});

		//QQ登录
		qqaccountlogin = findViewById(R.id.gsdk_operator_img_qq_login1);
		qqaccountlogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// QQ login is handed the context as an Activity, while WeChat login takes the
				// plain Context.
				QQUtil.loginQQ((Activity)mContext, new IRetCallback() {
					@Override
					public void onFail(Object info) {
						GLog.i("onFail =" + info.toString());
						GHandler.showToast("QQ登录失败");
					}

					@Override
					public void OnSuccess(Object info) {
						GLog.i("OnSuccess =" + info.toString());
						// This follows the same order as the WeChat success path: close, finish,
						// then store the result.
						dismiss();
						((Activity) mContext).finish();
						QQUtil.setQQLoginSuc(info.toString());
					}
				});
			}
		});

		//确定按钮，进入运营商登录界面
		TextView sdk_operator_login = findViewById(R.id.gsdk_operator_login_comfirm);
		sdk_operator_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// mCallback is passed on untouched, so the caller that built this dialog gets the
				// operator login result.
				dismiss();
				((Activity) mContext).finish();
				//进入运营商登录界面，结果通过mCallback返回
				OperatorAPI.showLogin(mCallback);

			}
		});



	}
}
