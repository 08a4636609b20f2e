/*
 * Builds a simple scrolling column of buttons as an activity's whole screen. onCreate stores the
 * activity and callback, then init builds the column and sets it as the content view. addButton
 * appends full-width buttons to that column. The callback fires once the column exists, which
 * makes it the place to add buttons.
 */
package com.obtalor.sdk.login;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.obtalor.sdk.login.inf.GLoginCallBack;

public class ActivityHelper {
	private ScrollView root = null;
	/**
	 * Layout shared by every button: full width, with height wrapped to the button's content.
	 */
	LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	protected LinearLayout content;
	protected Activity mContext = null;
	private GLoginCallBack mInitCB;


	public ActivityHelper() {

	}

	public void onCreate(Activity  context, GLoginCallBack cb) {
		mContext = context;
		mInitCB = cb;
		init();
	}
	private void init() {
		// ScrollView
		LinearLayout viewRoot = new LinearLayout(this.mContext);
		viewRoot.setOrientation(LinearLayout.VERTICAL);
		root = new ScrollView(this.mContext);

		android.widget.LinearLayout.LayoutParams param_root = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the scroll view take the remaining height of the vertical root.
		param_root.weight = 1;
		root.setLayoutParams(param_root);
		// 主体
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		content = new LinearLayout(this.mContext);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setLayoutParams(param);
		// Fires before the column is attached; buttons added here still appear, because the column
		// goes into the scroll view and becomes the content view right after.
		mInitCB.onResult(null);

		root.addView(content);

		viewRoot.addView(root);
		this.mContext.setContentView(viewRoot);

	}


	/**
	 * Call only after onCreate, since content is created only in init.
	 */
	public Button addButton(String txt, View.OnClickListener listener) {
		Button btn = new Button(this.mContext);
		btn.setText(txt);
		btn.setLayoutParams(param);
		btn.setOnClickListener(listener);
		content.addView(btn);
		return btn;
	}


}
