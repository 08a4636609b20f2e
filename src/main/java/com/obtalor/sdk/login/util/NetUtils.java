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
        JSONObject param = new JSONObject();
        // A failed put is only logged. The request is still sent with the fields set so far.
        try {
            param.put("phone", username);
            // The flag is sent as the string "1" or "0", not as a boolean.
            param.put("sms_load_control", Constant.Smsloadcontrol ? "1" : "0");
            param.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the raw response text. Callers parse it and check "status".
        String data = HttpClientSupport.post4("https://account.example/sms/sd", param);
        return data;
    }

    public static String oneclickLogin(JSONObject obj) {
        // The login and registration calls below use post2, while the third-party and phone
        // lookups use post4.
        String data = HttpClientSupport.post2("https://account.example/ac/lgOne", obj);
        return data;
    }

    public static String smsLogin(JSONObject obj) {
        String data = HttpClientSupport.post2("https://account.example/ac/lgSms", obj);
        return data;
    }

    public static String accountLogin(JSONObject obj) {
        String data = HttpClientSupport.post2("https://account.example/ac/lgAcc", obj);
        return data;
    }

    public static String accountReg(JSONObject obj) {
        String data = HttpClientSupport.post2("https://account.example/ac/aRg", obj);
        return data;
    }

    public static String resetPassword(JSONObject obj) {
        String data = HttpClientSupport.post2("https://account.example/ac/pwdRs", obj);
        return data;
    }

    public static String bindPhone(JSONObject obj) {
        String data = HttpClientSupport.post2("https://account.example/ac/aBp", obj);
        return data;
    }

    public static String ThirdLogin(JSONObject obj) {
        String resStr = HttpClientSupport.post4("https://account.example/ac/lgPlt", obj);
        return resStr;
    }


    public static String getOpreatorPhone(JSONObject obj) {
        String resStr = HttpClientSupport.post4("https://account.example/ac/getPhone", obj);
        return resStr;
    }


    public static String getPhoneBindaid(JSONObject obj) {
        String resStr = HttpClientSupport.post4("https://account.example/ac/phoneBindAid", obj);
        return resStr;
    }

    public static String getBindPhone(JSONObject obj) {
        String resStr = HttpClientSupport.post4("https://account.example/ac/getPbu", obj);
        return resStr;
    }

    public static String getBindPhoneAcc(JSONObject obj) {
        String resStr = HttpClientSupport.post4("https://account.example/ac/getUbp", obj);
        return resStr;
    }

    /**
     * Any exception yields "". FirstLoginUtils treats an empty string as a failed request.
     */
    public static String phoneLogin(String phone) {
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
