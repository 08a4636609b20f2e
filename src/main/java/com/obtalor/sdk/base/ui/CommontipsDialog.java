package com.obtalor.sdk.base.ui;

import com.obtalor.sdk.inf.GAction;

/**
 * 单按钮提示框，与 TipsDialog 相同
 */
public class CommontipsDialog {

	public static void show(String title, String msg, String button, boolean cancelable, GAction<Boolean> action) {
		TipsDialog.show(title, msg, button, cancelable, action);
	}
}
