/*
 * Sends a JSON POST through HttpClientSupport.post2 and returns its String result unchanged.
 */
package com.obtalor.community;

import com.support.utils.HttpClientSupport;

import org.json.JSONObject;

/**
 * 乐社区接口请求
 */
public class Support {

	public static String post2(String url, JSONObject json) {
		return HttpClientSupport.post2(url, json);
	}
}
