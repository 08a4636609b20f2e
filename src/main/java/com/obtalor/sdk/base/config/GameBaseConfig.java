/*
 * Loads game_config.properties lazily, once, and answers typed lookups with defaults; a missing
 * file makes every lookup return its default.
 */
package com.obtalor.sdk.base.config;

import com.fxlib.util.android.FAProperty;
import com.obtalor.sdk.base.SDKConfig;

import java.util.Properties;

/**
 * 游戏配置，启动时从 assets/game_config.properties 读一次
 */
public class GameBaseConfig {
	private static GameBaseConfig sInstance;
	private final Properties mProperties;

	private GameBaseConfig() {
		mProperties = FAProperty.getProperty(SDKConfig.getApp(), "game_config.properties");
	}

	public static synchronized GameBaseConfig getInstance() {
		if (sInstance == null) {
			sInstance = new GameBaseConfig();
		}
		return sInstance;
	}

	public String get(String key, String def) {
		return mProperties.getProperty(key, def);
	}

	public int getAppId() {
		// A missing app_id gives 0; a non-numeric value throws NumberFormatException.
		return Integer.parseInt(get("app_id", "0"));
	}

	public String getChannelId() {
		return get("channel_id", "");
	}

	public boolean isTVGame() {
		// Only the exact text "1" counts as true.
		return "1".equals(get("is_tv", "0"));
	}

	public boolean showprivacypage() {
		// The page is shown when show_privacy is unset.
		return "1".equals(get("show_privacy", "1"));
	}
}
