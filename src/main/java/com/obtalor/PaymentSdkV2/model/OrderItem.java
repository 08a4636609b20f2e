/*
 * Pairs a server order id with the full order JSON that is handed to pay.
 */
package com.obtalor.PaymentSdkV2.model;

import org.json.JSONObject;

/**
 * 服务器创建的订单
 */
public class OrderItem {
	public String orderId;
	public JSONObject orderJson;
}
