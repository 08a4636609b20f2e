package com.obtalor.sdk.base.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.inf.GAction;

/**
 * 提示框，点按钮后回调 true
 */
public class TipsDialog {

	public static void show(String msg, GAction<Boolean> action) {
		show("提 示", msg, "确定", false, action);
	}

	public static void show(String title, String msg, String button, boolean cancelable, GAction<Boolean> action) {
		show(title, msg, null, button, cancelable, action);
	}

	/**
	 * 右按钮回调 true；有左按钮时，左按钮回调 false
	 */
	static void show(final String title, final String msg, final String leftButton, final String rightButton,
			final boolean cancelable, final GAction<Boolean> action) {
		GHandler.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(SDKConfig.getActivity())
						.setTitle(title)
						.setMessage(msg)
						.setCancelable(cancelable)
						.setPositiveButton(rightButton, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (action != null) {
									action.onResult(true);
								}
							}
						});
				if (leftButton != null) {
					builder.setNegativeButton(leftButton, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							action.onResult(false);
						}
					});
				}
				builder.show();
			}
		});
	}
}
