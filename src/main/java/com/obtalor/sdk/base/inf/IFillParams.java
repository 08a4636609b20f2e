package com.obtalor.sdk.base.inf;

import org.json.JSONObject;

/**
 * 向服务器请求时附加的参数
 */
public interface IFillParams {
	JSONObject getParams();
}
