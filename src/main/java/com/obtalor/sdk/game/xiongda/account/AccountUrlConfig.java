/*
 * Builds the account login URL by appending the login path to the fixed base URL.
 */
package com.obtalor.sdk.game.xiongda.account;

public class AccountUrlConfig {
	private static final String baseUrlS = "https://api.account-service.example/";
	
	private static String loginPath = "account2/bearLogin";
	
	
	
	public static String getLoginUrl(){
		return baseUrlS+loginPath;
	}
}
