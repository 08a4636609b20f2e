package com.obtalor.PaymentSdkV2.Logic;

/**
 * 支付回调：100 成功，101 失败
 */
public interface PaymentCallback {
	void onCallback(int code, String msg, Object data);
}
