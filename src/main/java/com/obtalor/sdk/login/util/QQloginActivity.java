/*
 * Hosts the QQ SDK login. onCreate creates a shared Tencent instance once from the configured app
 * id and starts the login, and onActivityResult hands the returned data to the SDK with the
 * matching listener. The login listener forwards the result to QQUtil.mQQLoginResultCallback and
 * finishes the activity on complete, error or cancel, while a warning leaves it open. The share
 * listener only logs.
 */
package com.obtalor.sdk.login.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.obtalor.sdk.base.GLog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * 发起QQ登录的Activity
 *
 */
public class QQloginActivity extends Activity {
	public static Tencent mTencent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GLog.e("QQloginActivity onCreate=");
		// The static instance is created on the first launch and reused by later launches.
		if (mTencent == null) {
			mTencent = Tencent.createInstance(QQUtil.getQQAppId(), this);
		}
		mTencent.login(this, "all", qqLoginListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 10103 goes to the share listener and 11101 to the login listener; other
		// codes do not reach either listener.
		if (requestCode == 10103) {
			GLog.e("loginQQ2 REQUEST_QQ_SHARE");
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        } else if (requestCode == 0) {
			if (resultCode == RESULT_OK && data != null && data.getData() != null) {
				data.getData();
			}
		} else if (requestCode == 11101) {
			GLog.e("loginQQ2 REQUEST_LOGIN");
			Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
		}
	}

	IUiListener qqLoginListener = new IUiListener() {
		@Override
		public void onComplete(final Object o) {

			if (QQUtil.mQQLoginResultCallback != null) {
				// A null result skips the callback, but the activity still finishes, so the caller
				// hears nothing in that case.
				if (o != null) {
					// 结果中含有access_token，不输出内容
					GLog.e("loginQQ2 onComplete");
					// The text form of the SDK result is passed on; QQUtil.setQQLoginSuc parses
					// this kind of text for openid.
					QQUtil.mQQLoginResultCallback.OnSuccess(o.toString());
				}
			}
			finish();
		}

		@Override
		public void onError(UiError uiError) {
			if (QQUtil.mQQLoginResultCallback != null) {
				if (uiError != null) {
					GLog.e("loginQQ2 onError=" + uiError.errorMessage);
					// Code and message are joined with a comma, so code -6 with message x gives
					// "-6,x".
					QQUtil.mQQLoginResultCallback.onFail(uiError.errorCode + "," + uiError.errorMessage);
				}
			}
			finish();
		}

		@Override
		public void onCancel() {
			GLog.e("loginQQ2 onCancel");
			if (QQUtil.mQQLoginResultCallback != null) {
				QQUtil.mQQLoginResultCallback.onFail("登录取消");
			}
			finish();
		}

		@Override
		public void onWarning(int i) {
			// A warning neither calls back nor finishes the activity.
			GLog.e("loginQQ2 onWarning" + i);
		}
	};

	/**
	 * Every branch here only logs under the Payment tag and calls no callback.
	 */
	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
            Log.i("Payment", "2onCancel");
		}
		@Override
		public void onComplete(Object response) {
            if (response != null) {
                Log.i("Payment", "2onComplete" + response.toString());
            }
		}
		@Override
		public void onError(UiError e) {
            if (e != null) {
                Log.i("Payment", "2onError" + e.errorCode);
            }
		}

		@Override
		public void onWarning(int i) {
            Log.i("Payment", "onWarning " + i);
		}
	};

}
