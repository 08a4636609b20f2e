/*
 * Returns the activity that Unity's player currently records as current.
 */
package com.obtalor.sdk.base;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

public class UnityHelper {

	public static Activity getUnityPlayerActivity() {
		return UnityPlayer.currentActivity;
	}
}
