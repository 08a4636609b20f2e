/*
 * Subclasses supply the order URL, pay, the platform name and four channel capability flags; the
 * other hooks default to doing nothing or to immediate success. pay always runs on the main
 * thread, after the order id has been recorded against the charge index.
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.Activity;
import android.app.Application;

import com.obtalor.PaymentSdkV2.ChannelRealNameResult;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.OrderUtils;
import com.obtalor.PaymentSdkV2.channelLogin.ChannelLoginResult;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.inf.GAction2;

import org.json.JSONObject;

/**
 * 支付平台的基类。init 调用 onCreate；startPayment 依次 doBeforePayment（选出 param.extra）、
 * 向 getOrderUrl 创建订单、记录订单，再由 pay 完成支付。
 */
public abstract class PlatformAdapter {

	public void onAppCreate(Application app) {
	}

	public Activity getActivity() {
		return SDKConfig.getActivity();
	}

	public void init(PaymentCallback callback) {
		onCreate(callback);
	}

	/**
	 * The default reports success (100) at once, so platforms without setup need not override it.
	 */
	protected void onCreate(PaymentCallback callback) {
		callback.onCallback(100, "初始化成功", null);
	}

	public void startPayment(final PayParam param, final PaymentCallback callback) {
		doBeforePayment(param, new GAction2<Boolean, Object>() {
			@Override
			public void onResult(Boolean ok, Object extra) {
				// A false answer from doBeforePayment ends the flow with code 101, and no order is
				// requested.
				if (!ok) {
					callback.onCallback(101, "支付取消", null);
					return;
				}
				// Set before the order request so getOrderUrl, getOrderParams and pay all see the
				// method that was chosen.
				param.extra = extra;
				OrderUtils.requestOrder(getOrderUrl(param), param, getOrderParams(param), new GAction2<String, JSONObject>() {
					@Override
					public void onResult(final String orderId, final JSONObject json) {
						// Recording the order and calling pay happen on the main thread, whichever
						// thread delivers the order answer.
						GHandler.runOnMainThread(new Runnable() {
							@Override
							public void run() {
								// Saves the order id with the charge index as text before pay
								// starts.
								OrderUtils.addOrderInfo(getActivity(), orderId, "" + param.chargeIndex);
								OrderItem item = new OrderItem();
								item.orderId = orderId;
								item.orderJson = json;
								pay(param, item, callback);
							}
						});
					}
				});
			}
		});
	}

	public void doBeforePayment(PayParam param, GAction2<Boolean, Object> call) {
		// The default approves at once with no extra, so param.extra becomes null.
		call.onResult(true, null);
	}

	public abstract String getOrderUrl(PayParam param);

	public JSONObject getOrderParams(PayParam param) {
		// Null by default; the value is passed to OrderUtils.requestOrder unchanged.
		return null;
	}

	protected abstract void pay(PayParam param, OrderItem orderItem, PaymentCallback callback);

	public abstract String getPlatName();

	public abstract boolean hasChannelLogin();

	public abstract boolean hasChannelCertification();

	public abstract boolean hasChannelPreventAddition();

	public abstract boolean canShowChannelRealName();

	public void showChannelLogin(GAction<ChannelLoginResult> callback) {
	}

	public void showChannelRealName(String username, GAction<ChannelRealNameResult> callback) {
	}
}
