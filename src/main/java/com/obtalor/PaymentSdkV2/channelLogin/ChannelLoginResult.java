/*
 * Plain holder a channel login fills: success flag, message and username.
 */
package com.obtalor.PaymentSdkV2.channelLogin;

/**
 * 渠道登录结果
 */
public class ChannelLoginResult {
	public boolean isSuccess;
	public String msg;
	public String username;
}
