/*
 * Compares the server's versionCheck with the installed version code. When the server's version is
 * newer, it shows an update dialog whose button opens the download URL.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Intent;
import android.net.Uri;

import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.ui.TipsDialog;
import com.obtalor.sdk.base.utils.GameUtil;
import com.obtalor.sdk.inf.GAction;

import org.json.JSONObject;

/**
 * 游戏版本更新：服务器下发 versionCheck（version_code、force、url、msg）
 */
public class GameUpdateUtil {
	private static final GameUpdateUtil sInstance = new GameUpdateUtil();

	public static GameUpdateUtil getInstance() {
		return sInstance;
	}

	/**
	 * 有新版本时提示更新；强制更新时返回 true
	 */
	public boolean doCheckVersion(JSONObject versionCheck) {
		// A missing version_code reads as 0, so no dialog appears; for example, server 12 against
		// installed 10 shows one.
		if (versionCheck.optInt("version_code") <= GameUtil.getVersionCode()) {
			return false;
		}
		// Only force equal to 1 counts as forced; a forced update passes false as the dialog's
		// fourth argument and makes the method return true.
		final boolean force = versionCheck.optInt("force") == 1;
		final String url = versionCheck.optString("url");
		TipsDialog.show("版本更新", versionCheck.optString("msg", "发现新版本"), "立即更新", !force, new GAction<Boolean>() {
			@Override
			public void onResult(Boolean data) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				// Needed because the activity is started from the application context, not from an
				// activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				SDKConfig.getApp().startActivity(intent);
			}
		});
		return force;
	}

	public void doCheckUpdateGame() {
		JSONObject versionCheck = ParamManager.getVersionCheck();
		if (versionCheck != null) {
			doCheckVersion(versionCheck);
		}
	}
}
