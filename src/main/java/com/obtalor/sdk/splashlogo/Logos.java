package com.obtalor.sdk.splashlogo;

import org.json.JSONObject;

/**
 * 一张 logo：背景色、图片名和显示时长（毫秒）
 */
public class Logos {
	private final int logo_bgcolor_r;
	private final int logo_bgcolor_g;
	private final int logo_bgcolor_b;
	private final String logo_src;
	private final long logo_time;

	public Logos(JSONObject json) {
		logo_bgcolor_r = json.optInt("bgcolor_r");
		logo_bgcolor_g = json.optInt("bgcolor_g");
		logo_bgcolor_b = json.optInt("bgcolor_b");
		logo_src = json.optString("src");
		logo_time = json.optLong("time");
	}

	public int getLogo_bgcolor_r() {
		return logo_bgcolor_r;
	}

	public int getLogo_bgcolor_g() {
		return logo_bgcolor_g;
	}

	public int getLogo_bgcolor_b() {
		return logo_bgcolor_b;
	}

	public String getLogo_src() {
		return logo_src;
	}

	public long getLogo_time() {
		return logo_time;
	}
}
