/*
 * Reads the payment config asset and returns the object stored under the platform's name.
 */
package com.obtalor.PaymentSdkV2.config;

import android.content.Context;

import com.fxlib.util.android.FAJson;

import org.json.JSONObject;

/**
 * 各支付平台的配置：assets/payment_res/config.json 中以平台名为键
 */
public class PlatformConfig {

	public static JSONObject getPaymentConfig(Context context, String plat) {
		try {
			return new JSONObject(new FAJson(context, "payment_res/config.json").toString()).getJSONObject(plat);
		} catch (Exception e) {
			return new JSONObject();
		}
	}
}
