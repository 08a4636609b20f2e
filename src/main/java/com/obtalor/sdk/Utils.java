/*
 * Helpers for an app's signing-certificate fingerprint and for converting between string maps and
 * `JSONObject`s. `getPackageSign` hashes the first signature with MD5 via `encryptionMD5`. The two
 * converters turn every value into a string, so nested structures come out as JSON text.
 */
package com.obtalor.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class Utils {

    /**
     * Returns "-1" when the context is null, when the package lookup throws (`signs` stays null),
     * or when there are no signatures. Otherwise it returns the uppercase hex MD5 of the first
     * signature only.
     */
    public static String getPackageSign(Context context) {

        PackageInfo packageInfo = null;
        Signature[] signs = null;
        String signCode = "-1";

        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();

            Log.e("HSDK", packageName);

            try {
                packageInfo = packageManager.getPackageInfo(packageName,
                        PackageManager.GET_SIGNATURES);
                signs = packageInfo.signatures;
                Log.e("HSDK", signs.toString());
            } catch (Exception e) {
                Log.e("HSDK", e.getMessage());
                e.printStackTrace();
            }

            if (signs != null && signs.length > 0) {
                Signature _sign = signs[0];
                signCode = encryptionMD5(_sign.toByteArray()).toUpperCase();
            } else {
                if (signs == null) {
                    Log.e("HSDK", "signatures=null,无法获取签名");
                } else {
                    Log.e("HSDK", "signatures.length=0,无法获取签名");
                }
            }

        } else {
            Log.e("HSDK", "context=null,无法获取签名");
        }

        if (!signCode.equals("-1")) {
            Log.e("HSDK", "成功获取签名：" + signCode);
        }

        return signCode;
    }

    private static String encryptionMD5(byte[] byteStr) {
        MessageDigest messageDigest = null;
        StringBuffer md5StrBuff = new StringBuffer();
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(byteStr);

            byte[] byteArray = messageDigest.digest();

            for (int i = 0; i < byteArray.length; i++) {
                // Masking with 0xFF stops sign extension: byte -1 gives "ff", not "ffffffff".
                // One-digit values are zero-padded, e.g. 0x0A gives "0a", so a 16-byte digest
                // yields 32 characters.
                if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                    md5StrBuff.append("0").append(
                            Integer.toHexString(0xFF & byteArray[i]));

                } else {
                    md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If hashing throws, whatever was appended so far is returned, usually an empty string.
        return md5StrBuff.toString();
    }

    /**
     * Writes into and returns the caller's `resultJson`. A nested `Map` value is stored as its
     * JSON string, not as a nested object. Any entry that throws, such as a null value, is logged
     * and skipped.
     */
    public static JSONObject toJsonObj(Map<String, String> map, JSONObject resultJson) {

        for (Iterator it = map.keySet().iterator(); it.hasNext(); ) {
            String key;
            try {
                key = (String) it.next();
                Object object = map.get(key);
                String value;
                if (object instanceof Map) {
                    value = toJsonObj((Map) object, new JSONObject()).toString();
                } else {
                    value = map.get(key).toString();
                }
                resultJson.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("HSDK", e.getMessage());
            }
        }

        return resultJson;
    }

    /**
     * Every value becomes a string, with nested objects and arrays turned into their JSON text. If
     * parsing throws, an empty map is returned; a failing key is skipped while the rest are kept.
     */
    public static Map<String, String> toMap(String jsonStr) {
        JSONObject infParam = null;
        Map<String, String> map = new HashMap<String, String>();

        Log.e("HSDK", "jsonStr:" + jsonStr);

        try {
            infParam = new JSONObject(jsonStr);
            for (Iterator it = infParam.keys(); it.hasNext(); ) {
                String k;
                String v = "";
                k = (String) it.next();
                Log.e("HSDK", k);

                try {
                    Object o = infParam.get(k);
                    v = o == null ? "" : o.toString();
                    Log.e("HSDK", v);
                    map.put(k, v);
                } catch (Exception e) {
                    Log.e("HSDK", e.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("HSDK", e.getMessage());
        }

        return map;
    }
}
