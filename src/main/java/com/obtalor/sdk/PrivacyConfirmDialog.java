/*
 * Builds the agreement dialog in code: a title, the notice, two links to the agreement pages, and
 * a disagree button and an agree button. The dialog cannot be cancelled, so only the buttons end
 * it, and each button dismisses it before reporting the choice.
 */
package com.obtalor.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.sdk.inf.GAction;

/**
 * 隐私政策确认框：同意回调 true，不同意回调 false
 */
public class PrivacyConfirmDialog extends Dialog {
	/**
	 * Must not be null, because the buttons call it without a check.
	 */
	protected final GAction<Boolean> mAction;
	/**
	 * Kept as a field so subclasses can move focus onto the agree button.
	 */
	protected Button mAgree;

	public PrivacyConfirmDialog(Activity activity, GAction<Boolean> action) {
		super(activity);
		mAction = action;
		setCancelable(false);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		// These padding values are raw pixels, not dp.
		layout.setPadding(40, 20, 40, 20);
		TextView title = new TextView(activity);
		title.setText("用户协议与隐私政策");
		title.setTypeface(Typeface.DEFAULT_BOLD);
		layout.addView(title);
		TextView message = new TextView(activity);
		message.setText("欢迎进入游戏！请您阅读并同意《用户协议》和《隐私政策》，我们将按其说明收集、使用您的信息。");
		layout.addView(message);
		layout.addView(link(activity, "《用户协议》", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SdkAPI.jumpUserServerPage();
			}
		}));
		layout.addView(link(activity, "《隐私政策》", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SdkAPI.jumpUserprivacyPage();
			}
		}));
		LinearLayout buttons = new LinearLayout(activity);
		layout.addView(buttons);
		// Disagree is added before agree, so it sits on the left in the horizontal row.
		buttons.addView(button(activity, "不同意", false));
		mAgree = button(activity, "同意", true);
		buttons.addView(mAgree);
		setContentView(layout);
	}

	private TextView link(Activity activity, String text, View.OnClickListener listener) {
		TextView link = new TextView(activity);
		link.setText(text);
		link.setTextColor(Color.BLUE);
		// Focusable so a key or remote control can move onto the link.
		link.setFocusable(true);
		link.setOnClickListener(listener);
		return link;
	}

	private Button button(Activity activity, String text, final boolean agree) {
		Button button = new Button(activity);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// Passes true for the agree button and false for disagree.
				mAction.onResult(agree);
			}
		});
		return button;
	}
}
