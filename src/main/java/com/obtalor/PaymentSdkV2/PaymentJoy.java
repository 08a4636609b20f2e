/*
 * Returns the configured app_id as text; a missing app_id gives "0".
 */
package com.obtalor.PaymentSdkV2;

import com.obtalor.sdk.base.config.GameBaseConfig;

public class PaymentJoy {

	/** 游戏 id，即游戏配置的 app_id */
	public static String getgameid() {
		return "" + GameBaseConfig.getInstance().getAppId();
	}
}
