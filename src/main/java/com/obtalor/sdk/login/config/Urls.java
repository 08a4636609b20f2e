/*
 * Holds the login service endpoint addresses as string constants. Each one appends a short path to
 * one of two base roots. Account, login, registration, password and phone-binding actions hang off
 * the ac root. The code-sending endpoint hangs off the sms root.
 */
package com.obtalor.sdk.login.config;

/**
 * <p>Description: 登陆URL</p>
 */
public class Urls {

    /**
     * Base for every account-side endpoint below, including the SMS-code login one.
     */
    private static final String URL_ROOT = "https://api.loginsvc.example/ac/";
    /**
     * Base used only by the verification-code request endpoint.
     */
    private static final String URL_SMS_ROOT = "https://api.loginsvc.example/sms/";

    public static final String URL_ACCOUNT_LOGIN = URL_ROOT + "lgAcc";//账号登陆
    public static final String URL_ACCOUNT_THIRD_LOGIN = URL_ROOT + "lgPlt";//第三方登陆

    public static final String URL_SMS_LOGIN = URL_ROOT + "lgSms";//短信验证码登陆

    public static final String URL_ACCOUNT_REG = URL_ROOT + "aRg";//账号注册

    public static final String URL_ACCOUNT_RESETPWD = URL_ROOT + "pwdRs";//重置密码

    public static final String URL_CHECK_PHONE = URL_ROOT + "cg";//检查手机号码

    public static final String URL_ACCPUNT_NEWACC_BIND = URL_ROOT + "getUbp";//第三方账号绑定已有账号

    public static final String URL_ACCOUNT_GETBINDPHONE_FORGET = URL_ROOT + "getPbu";

    public static final String URL_ACCOUNT_PHONE_BINDAID = URL_ROOT + "phoneBindAid";

    public static final String URL_ACCOUNT_OPERATOR_PHONE = URL_ROOT + "getPhone";

    public static final String URL_ACCOUNT_BINDPHONE = URL_ROOT + "aBp";

    public static final String URL_ACCOUNT_LOGINONE = URL_ROOT + "lgOne";

    public static final String URL_SMS_GETCODE = URL_SMS_ROOT + "sd";//获取验证码

}
