package com.obtalor.sdk.splashlogo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * 按 LogoConfig 创建闪屏 logo，begin_logo 为启动时的 logo
 */
public class LogoManager {
	private static final LogoManager sInstance = new LogoManager();
	private final Map<String, Object> mLogoMap = new HashMap<String, Object>();

	public static LogoManager getInstance() {
		return sInstance;
	}

	public static void initLogos() {
		JSONArray array = LogoConfig.getIntance().getLogos();
		ImgbeginLogo logo = new ImgbeginLogo();
		logo.logo_num = array.length();
		for (int i = 0; i < array.length(); i++) {
			logo.logos.put(i + 1, new Logos(array.optJSONObject(i)));
		}
		sInstance.mLogoMap.put("begin_logo", logo);
	}

	public Map<String, Object> getLogoMap() {
		return mLogoMap;
	}
}
