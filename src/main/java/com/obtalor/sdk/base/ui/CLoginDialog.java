package com.obtalor.sdk.base.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.inf.GAction;

/**
 * 确认框：按钮回调 true，showCancel 时“取消”回调 false
 */
public class CLoginDialog extends AlertDialog {

	public CLoginDialog(Context context, String title, String msg, String button, boolean showCancel,
			final GAction<Boolean> action) {
		super(context);
		setTitle(title);
		setMessage(msg);
		setCancelable(false);
		setButton(BUTTON_POSITIVE, button, new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				action.onResult(true);
			}
		});
		if (showCancel) {
			setButton(BUTTON_NEGATIVE, "取消", new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					action.onResult(false);
				}
			});
		}
	}

	public static void show(final String title, final String msg, final String button, final boolean showCancel,
			final GAction<Boolean> action) {
		GHandler.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				new CLoginDialog(SDKConfig.getActivity(), title, msg, button, showCancel, action).show();
			}
		});
	}
}
