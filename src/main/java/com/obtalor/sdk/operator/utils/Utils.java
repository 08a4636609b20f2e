package com.obtalor.sdk.operator.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.operator.TipsListener;
import com.obtalor.sdk.operator.tipsDialog;

/**
 * 登录提示
 */
public class Utils {

	public static void showLoginFaildTips(String msg) {
		showLoginFaildTips("", msg, null);
	}

	/** 在主线程弹出 tipsDialog，点确定回调 true */
	public static void showLoginFaildTips(final String title, final String msg, final GAction<Boolean> action) {
		GHandler.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				new tipsDialog(SDKConfig.getActivity(), title, msg, new TipsListener() {
					@Override
					public void onResult(boolean ok) {
						if (action != null) {
							action.onResult(ok);
						}
					}
				}).show();
			}
		});
	}

	public static void showCenteredToast(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
