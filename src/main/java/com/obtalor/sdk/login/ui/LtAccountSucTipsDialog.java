/*
 * Shows "<account>登录中..." for a short delay and then performs the actual login request, giving the
 * user a chance to switch accounts first. The dialog closes after 4000 ms, or 10 ms when isSilence
 * is true. Unless the switch button was tapped, setFunction then picks the NetUtils call by login
 * type on a pool thread, and Paramanalysis reports the outcome through GLoginCallBack2.
 */
package com.obtalor.sdk.login.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.obtalor.sdk.login.inf.GLoginCallBack2;
import com.obtalor.sdk.login.util.NetUtils;
import com.obtalor.sdk.operator.R;

import org.json.JSONObject;

public class LtAccountSucTipsDialog extends Dialog{
	private Context mContext;
	private GLoginCallBack2 mCallback;
	private int LOGIN_TYPE=-1;
	/**
	 * Set by the switch button so the delayed task skips the login request; the button does not
	 * cancel the delayed task itself.
	 */
	private boolean ischangeLogin=false;
	private String backinfo="";
	private JSONObject mobj;

	public LtAccountSucTipsDialog(Context context, String account,int logintype, JSONObject js, GLoginCallBack2 callback,final boolean isSilence) {
		// 全屏黑色透明-Theme_Translucent_NoTitleBar_Fullscreen
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		setContentView(R.layout.gsdk_operator_loginsuc_tips);
		
		mContext = context;
		mCallback = callback;
		LOGIN_TYPE=logintype;
		ischangeLogin=false;
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		getWindow().setWindowAnimations(R.style.AnimTop);
		mobj=js;

		TextView showtips=findViewById(R.id.gsdk_operator_suc_content);
		showtips.setText(account+"登录中...");

		Button nextbutton =findViewById(R.id.gsdk_operator_ltprevent_commit);
		nextbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				ischangeLogin=true;
				mCallback.onResult(false, "切换账号");
			}
		});

		GHandler.waitForSecondMillis(new Runnable() {
			@Override
			public void run() {
				dismiss();
				if (!ischangeLogin){
					setFunction();
				}
			}
		}, isSilence?10L:4000L);

	}
	private void setFunction(){

		ThreadPool.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				// Types 1 and 2 share the account call, and types 4 and 5 share the third-party
				// call. Any other value leaves backinfo empty, which Paramanalysis reports as a
				// server failure.
				switch (LOGIN_TYPE) {
					case 0:
						//短信登录
						backinfo = NetUtils.smsLogin(mobj);
						break;
					case 1:
						//账号-邮箱登录
						backinfo = NetUtils.accountLogin(mobj);
						break;
					case 2:
						//账号-邮箱登录
						backinfo = NetUtils.accountLogin(mobj);
						break;
					case 3:
						//一键登录
						backinfo = NetUtils.oneclickLogin(mobj);
						break;
					case 4:
						//第三方登录
						backinfo = NetUtils.ThirdLogin(mobj);
						break;
					case 5:
						//第三方登录
						backinfo = NetUtils.ThirdLogin(mobj);
						break;

				}
				GLog.i("backinfo="+backinfo);
				Paramanalysis(backinfo);

			}
		});

	}
	/**
	 * 解析参数
	 */
	private void Paramanalysis(String backinfo){
		// The callback runs on the pool thread in every branch. Only status 1 records LOGIN_TYPE
		// in both "loginsuctype" and "beforeloginsuctype". The raw response is passed on either
		// way, and a parse error or missing status reports "请求服务器失败 ex".
		if (!TextUtils.isEmpty(backinfo)){
			try {
				JSONObject json=new JSONObject(backinfo);
				int status=json.getInt("status");

				if (1==status){
					SharePreSaver.set(mContext, "loginsuctype", LOGIN_TYPE);
					SharePreSaver.set(mContext, "beforeloginsuctype", LOGIN_TYPE);
				}
				mCallback.onResult(status==1, backinfo);
			}catch (Exception e){
				e.printStackTrace();
				mCallback.onResult(false, "请求服务器失败 ex");
			}



		}else{
			mCallback.onResult(false, "请求服务器失败");
		}


	}
}
