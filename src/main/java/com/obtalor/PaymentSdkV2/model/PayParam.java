/*
 * Mutable bag of charge data passed through startPayment, which overwrites extra before the order
 * request.
 */
package com.obtalor.PaymentSdkV2.model;

/**
 * 一次支付的参数；extra 为 doBeforePayment 选出的支付方式
 */
public class PayParam {
	public int chargeIndex;
	public float price;
	public String chargeName;
	public boolean isSubscribeCharge;
	public String activityId;
	public String developerPayload;
	public Object extra;
}
