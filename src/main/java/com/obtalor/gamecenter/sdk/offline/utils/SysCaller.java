/*
 * Reports whether a package is installed by delegating to Sysgetter.isInstall.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;

import com.obtalor.sdk.base.utils.Sysgetter;

public class SysCaller {

	public static boolean isInstall(Context context, String pkg) {
		return Sysgetter.isInstall(context, pkg);
	}
}
