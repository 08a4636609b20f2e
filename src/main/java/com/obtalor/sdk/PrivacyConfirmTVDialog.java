/*
 * The same agreement dialog, with initial focus moved to the agree button, which stays focusable
 * even in touch mode.
 */
package com.obtalor.sdk;

import android.app.Activity;

import com.obtalor.sdk.inf.GAction;

/**
 * 电视版隐私政策确认框：遥控器的焦点先落在“同意”上
 */
public class PrivacyConfirmTVDialog extends PrivacyConfirmDialog {

	public PrivacyConfirmTVDialog(Activity activity, GAction<Boolean> action) {
		super(activity, action);
		mAgree.setFocusableInTouchMode(true);
		mAgree.requestFocus();
	}
}
