package com.obtalor.sdk.splashlogo;

import android.app.Activity;

import com.obtalor.sdk.inf.GAction;

import java.util.HashMap;
import java.util.Map;

/**
 * 闪屏 logo：logos 的序号从 1 到 logo_num
 */
public abstract class AbsLogo {
	protected int logo_num;
	protected Map<Integer, Logos> logos = new HashMap<Integer, Logos>();

	public abstract void showLoge(Activity activity, GAction callback);
}
