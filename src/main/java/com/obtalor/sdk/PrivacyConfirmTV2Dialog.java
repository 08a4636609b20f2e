/*
 * Behaves exactly as the TV dialog, with focus starting on the agree button.
 */
package com.obtalor.sdk;

import android.app.Activity;

import com.obtalor.sdk.inf.GAction;

/**
 * 电视版隐私政策确认框（0000699、0002000 渠道）
 */
public class PrivacyConfirmTV2Dialog extends PrivacyConfirmTVDialog {

	public PrivacyConfirmTV2Dialog(Activity activity, GAction<Boolean> action) {
		super(activity, action);
	}
}
