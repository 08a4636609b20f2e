package com.obtalor.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 资源下载进度框；未显示时 sendHand、sendHandText 不做任何事
 */
public class updateGameDialog extends Dialog {
	private static updateGameDialog sDialog;
	private final ProgressBar mProgress;
	private final TextView mText;

	private updateGameDialog(Activity activity) {
		super(activity);
		setCancelable(false);
		setTitle("资源更新");
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(40, 20, 40, 20);
		mProgress = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
		mText = new TextView(activity);
		mText.setText("正在下载资源");
		layout.addView(mProgress);
		layout.addView(mText);
		setContentView(layout);
	}

	public static void show(Activity activity) {
		sDialog = new updateGameDialog(activity);
		sDialog.show();
	}

	public static void sendHand(int len, int total) {
		if (sDialog != null && sDialog.isShowing()) {
			sDialog.mProgress.setMax(total);
			sDialog.mProgress.setProgress(len);
			sDialog.mText.setText("正在下载资源 " + len / 1024 + "K/" + total / 1024 + "K");
		}
	}

	public static void sendHandText(String text) {
		if (sDialog != null && sDialog.isShowing()) {
			sDialog.mText.setText(text);
		}
	}
}
