/*
 * Routes NFC tags to the foreground activity and republishes them as "nfc_tag" events. initModule
 * must run first: onResume and onPause do nothing until the pending intent exists. disposeIntent
 * turns an incoming intent into an event carrying the action and the tag id.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;

import com.obtalor.sdk.base.event.GEventsDispatcher;

import org.json.JSONObject;

/**
 * NFC：前台时接收标签，标签以 GEventsDispatcher 事件 "nfc_tag" 发出
 */
public class NFCManager {
	private static PendingIntent sPendingIntent;

	public static void initModule(Activity activity, Class<?> cls) {
		// SINGLE_TOP lets a tag reach the running activity instance instead of starting a new one.
		Intent intent = new Intent(activity, cls).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// FLAG_MUTABLE lets the system fill the tag extras into this intent.
		sPendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_MUTABLE);
	}

	public static void onResume(Activity activity) {
		NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
		if (adapter != null && sPendingIntent != null) {
			// Null filters and tech lists ask for every tag.
			adapter.enableForegroundDispatch(activity, sPendingIntent, null, null);
		}
	}

	public static void onPause(Activity activity) {
		NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
		if (adapter != null && sPendingIntent != null) {
			adapter.disableForegroundDispatch(activity);
		}
	}

	public static void disposeIntent(Intent intent) {
		String action = intent == null ? null : intent.getAction();
		// Null intents, and intents with any other action, are ignored.
		if (!NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action) && !NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
				&& !NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
			return;
		}
		try {
			JSONObject json = new JSONObject();
			json.put("action", action);
			Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
			if (tag != null) {
				StringBuilder id = new StringBuilder();
				// Each byte becomes two lowercase hex digits; bytes 0x04 and 0xA1 give "04a1".
				for (byte b : tag.getId()) {
					id.append(String.format("%02x", b));
				}
				json.put("id", id.toString());
			}
			GEventsDispatcher.dispatherEvent("nfc_tag", json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
