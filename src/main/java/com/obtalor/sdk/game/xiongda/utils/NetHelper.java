/*
 * Posts a JSON object to a URL through the support HTTP client and returns its string result.
 */
package com.obtalor.sdk.game.xiongda.utils;

import com.support.utils.HttpClientSupport;

import org.json.JSONObject;

public class NetHelper {
   public static String postJSON(String url,JSONObject obj)
   {
	   return HttpClientSupport.postL(url, obj);
   }
}
