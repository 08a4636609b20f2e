/*
 * Offers WeChat and QQ sign-in as targets for an account transfer, plus an optional "no transfer"
 * choice. Each outcome goes to GLoginCallBack3 as a success flag, a channel tag ("notransfer",
 * "wx" or "qq") and a payload. The payload is the third-party result's toString on success and
 * empty otherwise. Successful choices close the dialog, while failed logins leave it open so the
 * user can try again.
 */
package com.obtalor.sdk.login.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.login.inf.GLoginCallBack3;
import com.obtalor.sdk.login.inf.IRetCallback;
import com.obtalor.sdk.login.util.QQUtil;
import com.obtalor.sdk.login.util.WXUtil;
import com.obtalor.sdk.operator.R;

public class LtAccountTransfer extends Dialog{

	private ImageView wxlogin,qqlogin;
	private TextView notransfer;
	private Context mContext;
	private GLoginCallBack3 mCallback;
	private ViewGroup gsdk_operator_notransfer;

	public LtAccountTransfer(Context context, GLoginCallBack3 callback) {
		// 全屏黑色透明-Theme_Translucent_NoTitleBar_Fullscreen
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		setContentView(R.layout.gsdk_operator_transfer);
		//设置窗口背景黑色透明
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setDimAmount(0.7f);

		mContext = context;
		setCancelable(false);
		mCallback = callback;
		setCanceledOnTouchOutside(false);
		initUI();
	}

	private void initUI() {
		wxlogin = findViewById(R.id.gsdk_operator_transfer_wx_1);
		qqlogin = findViewById(R.id.gsdk_operator_transfer_qq_1);
		notransfer = findViewById(R.id.gsdk_operator_notransfer);
		gsdk_operator_notransfer = findViewById(R.id.gsdk_operator_transfer_notransfer);
		// 参数为"1"时隐藏"不转移"入口
		String DyTransferCt=ParamManager.getParamsKey("DyTransferCt","0");
		if ("1".equals(DyTransferCt)){
			gsdk_operator_notransfer.setVisibility(View.GONE);
		}

		notransfer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				mCallback.onResult(true, "notransfer", "");
			}
		});

		//微信登录
		wxlogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WXUtil.loginWX(mContext, new IRetCallback() {
					@Override
					public void onFail(Object o) {
						// Failure calls back without dismissing, so both channel buttons stay
						// usable for a retry.
						GLog.i("抖音微信登录onFail ="+o.toString());
						mCallback.onResult(false, "wx", "");
					}

					@Override
					public void OnSuccess(Object o) {
						GLog.i("抖音微信登录OnSuccess ="+o.toString());
						dismiss();
						mCallback.onResult(true, "wx", o.toString());
					}
				});
			}
		});
		//qq登录
		qqlogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// QQ login takes an Activity, so the dialog must be built with an Activity context
				// for this tap to work; any other context fails at this cast.
				QQUtil.loginQQ((Activity) mContext, new IRetCallback() {
					@Override
					public void onFail(Object o) {
						GLog.i("抖音QQ登录onFail ="+o.toString());
						mCallback.onResult(false, "qq", "");
					}

					@Override
					public void OnSuccess(Object o) {
						GLog.i("抖音QQ登录OnSuccess ="+o.toString());
						dismiss();
						mCallback.onResult(true, "qq", o.toString());
					}
				});
			}
		});

	}
	

	@Override
	public void dismiss() {
		super.dismiss();
	
	}


}
