/*
 * Shows dialogs on the main thread over the current activity and passes messages to Unity objects.
 */
package com.obtalor.gamecenter.sdk.offline.inner;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.inf.GAction;
import com.support.utils.HttpClientSupport;
import com.unity3d.player.UnityPlayer;

public class SingleAPI {

	/**
	 * 显示网页（http 开头）或文字；showOk 时按钮“确定”回调 true，否则按钮“关闭”回调 false
	 */
	public static void openUrlWithDialog(final String urlOrText, final boolean showOk, final GAction<Boolean> action) {
		GHandler.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// The dialog is not cancelable, so its single button is the only way to close it
				// and fire the action.
				AlertDialog.Builder builder = new AlertDialog.Builder(SDKConfig.getActivity()).setCancelable(false);
				// Any text starting with http, https included, loads in a WebView after
				// HttpClientSupport.toServer; other text becomes the message under a fixed title.
				if (urlOrText.startsWith("http")) {
					WebView webView = new WebView(SDKConfig.getActivity());
					webView.loadUrl(HttpClientSupport.toServer(urlOrText));
					builder.setView(webView);
				} else {
					builder.setTitle("公 告").setMessage(urlOrText);
				}
				builder.setPositiveButton(showOk ? "确定" : "关闭", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (action != null) {
							// The action receives showOk itself; a null action is skipped.
							action.onResult(showOk);
						}
					}
				}).show();
			}
		});
	}

	public static void sendMessageToUnity(String obj, String method, String msg) {
		// Delivers msg to the named method on the named Unity GameObject.
		UnityPlayer.UnitySendMessage(obj, method, msg);
	}
}
