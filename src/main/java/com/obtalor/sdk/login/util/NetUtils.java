/*
 * Thin wrappers that send a JSON body to fixed account-server endpoints through HttpClientSupport
 * and return the reply text as received. Login, registration, password reset and phone binding use
 * post2; the SMS code, third-party login and phone lookup calls use post4. Callers such as
 * FirstLoginUtils parse the returned text for a status field.
 */
package com.obtalor.sdk.login.util;

import com.obtalor.sdk.operator.utils.Constant;
import com.support.utils.HttpClientSupport;

import org.json.JSONObject;

/**
 *  网络请求类
 */
public class NetUtils {
    /**
     * 获取验证码
     */
    public static String getSmsCode(String username, String type) {
        // If a put throws, the error is only printed and the request still goes out with the
        // fields added so far.
        JSONObject param = new JSONObject();
        try {
            param.put("phone", username);
            // The flag is sent as the string "1" or "0", not as a boolean.
            param.put("sms_load_control", Constant.Smsloadcontrol ? "1" : "0");
            param.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpClientSupport.post4("https://account.example/sms/sd", param);
    }

    public static String oneclickLogin(JSONObject obj) {
        return HttpClientSupport.post2("https://account.example/ac/lgOne", obj);
    }

    public static String smsLogin(JSONObject obj) {
        return HttpClientSupport.post2("https://account.example/ac/lgSms", obj);
    }

    public static String accountLogin(JSONObject obj) {
        return HttpClientSupport.post2("https://account.example/ac/lgAcc", obj);
    }

    public static String accountReg(JSONObject obj) {
        return HttpClientSupport.post2("https://account.example/ac/aRg", obj);
    }

    public static String resetPassword(JSONObject obj) {
        return HttpClientSupport.post2("https://account.example/ac/pwdRs", obj);
    }

    public static String bindPhone(JSONObject obj) {
        return HttpClientSupport.post2("https://account.example/ac/aBp", obj);
    }

    /**
     * FirstLoginUtils.setFunction routes both login types 4 and 5 here.
     */
    public static String ThirdLogin(JSONObject obj) {
        return HttpClientSupport.post4("https://account.example/ac/lgPlt", obj);
    }


    public static String getOpreatorPhone(JSONObject obj) {
        return HttpClientSupport.post4("https://account.example/ac/getPhone", obj);
    }


    public static String getPhoneBindaid(JSONObject obj) {
        return HttpClientSupport.post4("https://account.example/ac/phoneBindAid", obj);
    }

    public static String getBindPhone(JSONObject obj) {
        return HttpClientSupport.post4("https://account.example/ac/getPbu", obj);
    }

    public static String getBindPhoneAcc(JSONObject obj) {
        return HttpClientSupport.post4("https://account.example/ac/getUbp", obj);
    }

    public static String phoneLogin(String phone) {
        // Starts empty so that any exception while building or sending yields an empty string,
        // which FirstLoginUtils.checkPhoneLogin reports as a failed check.
        String resStr = "";
        try {
            JSONObject obj = new JSONObject();
            obj.put("username", phone);
            resStr = HttpClientSupport.post4("https://account.example/ac/cg", obj);
        } catch (Exception ex) {

        }
        return resStr;
    }

}
