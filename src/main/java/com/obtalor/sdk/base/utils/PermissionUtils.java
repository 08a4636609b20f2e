package com.obtalor.sdk.base.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请清单中尚未授予的危险权限
 */
public class PermissionUtils {
	public static final int CODE_MULTI_PERMISSION = 100;

	public interface PermissionGrant {
		void onPermissionGranted(int requestCode);
	}

	public static void requestMultiPermissions(Activity activity, PermissionGrant grant) {
		List<String> missing = new ArrayList<String>();
		try {
			PackageManager pm = activity.getPackageManager();
			PackageInfo info = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
			if (info.requestedPermissions != null) {
				for (String permission : info.requestedPermissions) {
					if (isDangerous(pm, permission)
							&& activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
						missing.add(permission);
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (missing.isEmpty()) {
			grant.onPermissionGranted(CODE_MULTI_PERMISSION);
		} else {
			activity.requestPermissions(missing.toArray(new String[0]), CODE_MULTI_PERMISSION);
		}
	}

	private static boolean isDangerous(PackageManager pm, String permission) {
		try {
			return pm.getPermissionInfo(permission, 0).getProtection() == PermissionInfo.PROTECTION_DANGEROUS;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
