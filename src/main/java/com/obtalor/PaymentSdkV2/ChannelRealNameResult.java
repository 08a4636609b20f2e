package com.obtalor.PaymentSdkV2;

/**
 * 渠道实名结果
 */
public class ChannelRealNameResult {
}
