package com.obtalor.sdk.base.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.inf.GAction;

/**
 * 双按钮提示框：右按钮回调 true，左按钮回调 false
 */
public class CommontipsDialog2 {

	public static void show(final String title, final String msg, final String leftButton, final String rightButton,
			final GAction<Boolean> action) {
		GHandler.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(SDKConfig.getActivity())
						.setTitle(title)
						.setMessage(msg)
						.setCancelable(false)
						.setNegativeButton(leftButton, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								action.onResult(false);
							}
						})
						.setPositiveButton(rightButton, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								action.onResult(true);
							}
						}).show();
			}
		});
	}
}
