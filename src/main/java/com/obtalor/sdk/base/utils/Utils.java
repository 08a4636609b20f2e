package com.obtalor.sdk.base.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.fxlib.util.android.FAProperty;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Random;

public class Utils {
	private static boolean sSanBox = false;
	private static int sLogOn = 0;

	public static void setIsSanBoxB(boolean sanBox) {
		sSanBox = sanBox;
	}

	public static boolean isSanBox() {
		return sSanBox;
	}

	public static void setLogOn(int logOn) {
		sLogOn = logOn;
	}

	public static boolean isLogOn() {
		return sLogOn == 1;
	}

	/** assets 中属性文件的一项，没有时为 "" */
	public static String getFilePro(Context context, String assetFile, String key) {
		return FAProperty.getString(context, assetFile, key, "");
	}

	public static String getAPKMD5(Context context) throws Exception {
		MessageDigest md = MessageDigest.getInstance("MD5");
		InputStream in = new FileInputStream(new File(context.getApplicationInfo().sourceDir));
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				md.update(buf, 0, n);
			}
		} finally {
			in.close();
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : md.digest()) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	public static int getLayout(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int getId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	/**
	 * type "1" 生成账号（字母开头），"2" 生成密码
	 */
	public static String getRandomString(int length, String type) {
		String letters = "abcdefghijklmnopqrstuvwxyz";
		String chars = letters + "0123456789";
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		if ("1".equals(type)) {
			sb.append(letters.charAt(random.nextInt(letters.length())));
		}
		while (sb.length() < length) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}

	public static Bitmap captureScreenWindow(View view) {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** 保存到系统相册 */
	public static boolean saveBitmapForSdCard(Context context, String name, Bitmap bitmap) {
		try {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".png");
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
			Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			OutputStream out = context.getContentResolver().openOutputStream(uri);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
