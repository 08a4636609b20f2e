package com.obtalor.gamecenter.sdk.pbase;

import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;

/**
 * 早期 SDK 保存在以包名命名的 SharedPreferences 中的 uid
 */
public class GameCommonUser implements IGameUser {

	@Override
	public String getUid() {
		return SharePreSaver.get(SDKConfig.getApp(), "uid", "");
	}
}
