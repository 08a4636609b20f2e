package com.obtalor.sdk.base.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 按名称取 drawable 资源
 */
public class SDKDrawableUtil {
	private final Context mContext;

	private SDKDrawableUtil(Context context) {
		mContext = context;
	}

	public static SDKDrawableUtil getInstance(Context context) {
		return new SDKDrawableUtil(context);
	}

	public Drawable getDrawable(String name) {
		int id = mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
		return mContext.getResources().getDrawable(id, null);
	}
}
