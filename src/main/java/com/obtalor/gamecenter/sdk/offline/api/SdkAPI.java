/*
 * Static entry points for the game: the app context, the current uid, the save file path, and two
 * agreement pages shown in dialogs.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.config.GameBaseConfig;

public class SdkAPI {
	/** Unity 中接收切换账号的对象和方法 */
	public static String SwitchAccountObjName = "";
	public static String SwitchAccountCallbackName = "";

	public static Context getContext() {
		return SDKConfig.getApp();
	}

	/** 用户模块的 uid，没有用户模块时为 "" */
	public static String getUid() {
		return SDKConfig.getUser() == null ? "" : SDKConfig.getUser().getUid();
	}

	/** 游戏存档：shared_prefs 中的 Unity PlayerPrefs 文件 */
	public static String getGameArchivePath() {
		Context ctx = getContext();
		// Example: package com.example.game gives
		// <dataDir>/shared_prefs/com.example.game.v2.playerprefs.xml.
		return ctx.getApplicationInfo().dataDir + "/shared_prefs/" + ctx.getPackageName() + ".v2.playerprefs.xml";
	}

	public static void jumpUserServerPage() {
		// The address comes from the game config key user_server_url; the dialog has a single
		// close button and no callback.
		SingleAPI.openUrlWithDialog(GameBaseConfig.getInstance().get("user_server_url", ""), false, null);
	}

	public static void jumpUserprivacyPage() {
		SingleAPI.openUrlWithDialog(GameBaseConfig.getInstance().get("user_privacy_url", ""), false, null);
	}
}
