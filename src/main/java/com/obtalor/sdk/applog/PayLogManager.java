/*
 * Reports two payment steps, order start and order creation, as PayStep logs.
 */
package com.obtalor.sdk.applog;

/**
 * 支付步骤日志
 */
public class PayLogManager {

	public static void startOrider() {
		AppLog.reportSDKLog("PayStep", "{\"step\":\"start_order\"}");
	}

	public static void setOriderId(String orderId) {
		AppLog.reportSDKLog("PayStep", "{\"step\":\"order_created\",\"order_id\":\"" + orderId + "\"}");
	}
}
