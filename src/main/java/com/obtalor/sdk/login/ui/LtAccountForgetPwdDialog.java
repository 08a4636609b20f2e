/*
 * Runs the first step of phone-based password recovery: the user enters a phone number, requests
 * an SMS code, and types the code in. Requesting a code first fetches, on a worker thread, the
 * phone bound to the account saved under "forget_account". Only when that phone equals the entered
 * number is the code sent and a 60-second countdown started, driven by a Timer that posts to
 * mHandler. The next button saves phone and code to SharePreSaver and opens
 * LtAccountForgetPwdDialog1, which reads them back.
 */
package com.obtalor.sdk.login.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.obtalor.sdk.login.LTLoginAPI;
import com.obtalor.sdk.login.inf.GLoginCallBack;
import com.obtalor.sdk.login.util.NetUtils;
import com.obtalor.sdk.operator.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 短信验证码弹窗
 */
public class LtAccountForgetPwdDialog extends Dialog{
	
	private Context mContext;
	private EditText etUserName,etPwd;

	private GLoginCallBack<Boolean> mCallback;
	private TextView getSmsCode;

	private final static int MSG_REG_TIME=3;
	private final static int MSG_SMS_BUTTON_ENABLE_CHANGED=4;

	/**
	 * Shared by both click handlers as a 3-second debounce, so a tap on either button also blocks
	 * the other until the delayed reset runs.
	 */
	private boolean issecond=false;

	/**
	 * Seconds left in the SMS countdown. updateVerificationTime resets it to 60, the timer thread
	 * decrements it, and mHandler reads it to label the button.
	 */
	private int endtime=60;

    public LtAccountForgetPwdDialog(Context context,
									GLoginCallBack<Boolean> callback) {
		// 全屏黑色透明-Theme_Translucent_NoTitleBar_Fullscreen
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		setContentView(R.layout.gsdk_operator_forgetpwd1);
		//设置窗口背景黑色透明
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setDimAmount(0.7f);

		mContext = context; 
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		initUI();
	}

	private void initUI() {
		etUserName = findViewById(R.id.gsdk_operator_forgetpwd1_edit_phone);
		etPwd = findViewById(R.id.gsdk_operator_forgetpwd1_tex_Code);
		etUserName.setSelectAllOnFocus(true);
		etPwd.setSelectAllOnFocus(true);

		ImageView closeButton =findViewById(R.id.gsdk_operator_forgetpwd1_img_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				// Closing returns to the phone login screen with the API's shared callback instead
				// of just hiding.
				new LtPhoneLoginDialog(mContext,LTLoginAPI.mCallback).show();
			}
		});
		Button nextbutton =findViewById(R.id.gsdk_operator_forgetpwd1_btn_login);
		nextbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (issecond){
					GLog.i("快递点击");
					return;
				}
				issecond=true;
				GHandler.waitForSecondMillis(new Runnable() {
					@Override
					public void run() {
						issecond=false;
					}
				}, 3000L);

				String phone = etUserName.getText().toString().trim();
				String smscode=etPwd.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					GHandler.showToast("请先输入手机号码");
					return;
				}
				if (TextUtils.isEmpty(smscode)) {
					GHandler.showToast("请先输入验证码");
					return;
				}

				// Only an 11-character phone with a 4-character code moves on; other lengths leave
				// the dialog open with no message.
				if(phone.length()==11&&smscode.length()==4){
					dismiss();

					// These keys hand the values to LtAccountForgetPwdDialog1, which sends them
					// along with the new password.
					SharePreSaver.set(mContext, "resetPWD_phone", phone);
					SharePreSaver.set(mContext, "resetPWD_smscode", smscode);

					new LtAccountForgetPwdDialog1(mContext, null).show();
				}



			}
		});

		getSmsCode=findViewById(R.id.gsdk_operator_forgetpwd1_tex_getCode);
		getSmsCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				if (issecond){
					GLog.i("快递点击");
					return;
				}
				issecond=true;
				GHandler.waitForSecondMillis(new Runnable() {
					@Override
					public void run() {
						issecond=false;
					}
				}, 3000L);

				final String phone = etUserName.getText().toString().trim();

				// Empty input toasts a prompt and a length other than 11 toasts an invalid-number
				// message; only an 11-character number goes on to the bound-phone check.
				if (!TextUtils.isEmpty(phone)) {
					//短信激活
					if (phone.length() == 11) {
						getBindPhone(phone);
					} else {
						GHandler.showToast("手机号码输入不合法");
					}
					return;
				}else{
					GHandler.showToast("请先输入手机号码");
				}
			}
		});
	}

	/**
	 * Runs on a pool thread: posts the account name and, on status 1, compares the returned
	 * data.phone with the entered number. Each of these ends in a toast without sending a code: an
	 * empty bound phone, a mismatch, a non-1 status, or any exception, including a missing "data"
	 * that leaves jsondata null.
	 */
	private void getBindPhone(final String phone){

		ThreadPool.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject json=new JSONObject();
					json.put("username", SharePreSaver.get(mContext,"forget_account",""));

					String backinfo= NetUtils.getBindPhone(json);
					JSONObject json1=new JSONObject(backinfo);
					int status=json1.getInt("status");
					if (status==1) {
						JSONObject jsondata =json1.optJSONObject("data");
						String phoneCode =jsondata.optString("phone");
						if (TextUtils.isEmpty(phoneCode)){
							GHandler.showToast("该账号未绑定手机号码");
						}else if(phone.equals(phoneCode)){
							getSmsCode(phone);
						}else{
							GHandler.showToast("输入绑定的手机号码有误");
						}
					}else{
						GHandler.showToast("获取验证码失败");
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					GHandler.showToast("获取验证码失败");
				}
			}
		});
	}

	private void getBindPhone1(final String phone){

		ThreadPool.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject json=new JSONObject();
					json.put("username", SharePreSaver.get(mContext,"forget_account",""));

					String backinfo= NetUtils.getBindPhone(json);
					JSONObject json1=new JSONObject(backinfo);
					int status=json1.getInt("status");
					if (status==1) {
						JSONObject jsondata =json1.optJSONObject("data");
						String phoneCode =jsondata.optString("phone");
						if (TextUtils.isEmpty(phoneCode)){
							GHandler.showToast("该账号未绑定手机号码");
						}else if(phone.equals(phoneCode)){
							getSmsCode(phone);
						}else{
							GHandler.showToast("该账号已绑定手机号码");
						}
					}else{
						GHandler.showToast("获取验证码失败");
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					GHandler.showToast("获取验证码失败");
				}
			}
		});
	}

	/**
	 * Called from the worker thread, so the button is disabled through mHandler. The countdown
	 * starts before the SMS request, which keeps the button locked even if the request fails.
	 */
	private void getSmsCode(final String phone) {
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SMS_BUTTON_ENABLE_CHANGED, 0, 0));
		//开启时间变化
		updateVerificationTime();
		ThreadPool.getThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				try {
					String backinfo= NetUtils.getSmsCode(phone,"findpwd ");
					JSONObject json=new JSONObject(backinfo);
					int status=json.getInt("status");
					if (status==1) {
						GHandler.showToast("获取验证码成功");
					}else{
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
	 * Created at field initialisation, so it is bound to the looper of the thread that constructs
	 * the dialog. Both message types touch getSmsCode, which initUI must already have set.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case MSG_SMS_BUTTON_ENABLE_CHANGED:

				GLog.i("msg.what="+msg.what);
				getSmsCode.setEnabled(false);
				break;

			case MSG_REG_TIME:
				if (endtime == 0) {
					// 倒计时结束则更改按钮文字并使其可点击
					getSmsCode.setText("获取验证码");
					getSmsCode.setEnabled(true);
				} else {
					// For example, after the third tick endtime is 57 and the button reads "57秒".
					getSmsCode.setText(endtime+"秒");
				}
				break;
			}
		}
	};

	private void updateVerificationTime() {
		// Each call starts a new Timer from 60. The first tick comes after 1 ms and the rest every
		// 1000 ms, so the label goes 59, 58 … 0; at 0 the timer cancels itself and the last posted
		// message re-enables the button.
		endtime=60;
		final  Timer time = new Timer();//实例化Timer类
		time.schedule(new TimerTask(){
			public void run(){
				endtime--;
				if(endtime==0){
					time.cancel();
				}
				mHandler.sendEmptyMessageDelayed(MSG_REG_TIME, 1L);
			}
		}, 1L, 1000L);//每1000毫秒即1秒执行一次

	}
}
