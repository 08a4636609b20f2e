package com.obtalor.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 资源下载进度框；未显示时 sendHand、sendHandText、showRetry 不做任何事。下载失败后 showRetry 显示重试按钮
 */
public class updateGameDialog extends Dialog {
	private static updateGameDialog sDialog;
	private final ProgressBar mProgress;
	private final TextView mText;
	private final Button mRetry;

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
		mRetry = new Button(activity);
		mRetry.setText("重试");
		mRetry.setVisibility(View.GONE);
		layout.addView(mText);
		layout.addView(mRetry);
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

	public static void showRetry(final Runnable retry) {
		if (sDialog != null && sDialog.isShowing()) {
			sDialog.mRetry.setVisibility(View.VISIBLE);
			sDialog.mRetry.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.setVisibility(View.GONE);
					sDialog.mText.setText("正在下载资源");
					retry.run();
				}
			});
		}
	}
}
