package com.obtalor.sdk.base.ui;

import com.obtalor.sdk.inf.GAction;

/**
 * 双按钮提示框：右按钮回调 true，左按钮回调 false
 */
public class CommontipsDialog2 {

	public static void show(String title, String msg, String leftButton, String rightButton, GAction<Boolean> action) {
		TipsDialog.show(title, msg, leftButton, rightButton, false, action);
	}
}
