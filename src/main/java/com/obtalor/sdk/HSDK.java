/*
 * Bridges a game to the separately installed com.obtalor.community app for login, payment and
 * real-name checks, and posts player and game data to a web API. Requests go out as an explicit
 * Intent carrying a JSON copy of the request map plus a Messenger. The other app answers through
 * that Messenger into the handler below, which picks the stored callback by request code. State
 * lives in static fields: sdkMap (config, later extended with user data), the two callback slots
 * and the login flag. initSDK should run first so its entries are merged into every request.
 */
package com.obtalor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.obtalor.community.Support;
import com.obtalor.sdk.inf.LoginCallack;
import com.obtalor.sdk.inf.RealNameCallback;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HSDK {
    private static final String TAG = "HSDK";
    /**
     * Set to true whenever a login or pay reply arrives with RESULT_OK and a login callback is
     * present.
     */
    private static boolean isLoginSuc=false;
    /**
     * Each code is sent as the "requestCode" extra. A reply is only routed if its msg.arg1 equals
     * one of these four values.
     */
    private static final int LOGIN_CODE=0x12;
    private static final int PAY_CODE=0x13;
    private static final int REAL_NAME_CHECK =0x16;//检测
    private static final int REAL_NAME_AUTHENTICATION =0x17;//认证
    /**
     * Merged last into every outgoing map, so its values override caller keys of the same name.
     * After login it also holds the fields parsed from "user".
     */
    private static Map<String,String> sdkMap=new HashMap<>();
    private static String user="";
    private static String IP="https://community-api.example";

    /**
     * Copies channel_id into game_channel_id so both keys are sent. Entries from later calls
     * overwrite earlier ones.
     */
    public static void initSDK(Map map){
        sdkMap.putAll(map);
        if(sdkMap.containsKey("channel_id")){
            String gameChannel = sdkMap.get("channel_id");
            sdkMap.put("game_channel_id",gameChannel);
        };
        Log.e(TAG,"测试初始开始！");
        Log.e(TAG,map.toString());
    }

    //游戏登录
    public static void gotoLogin(final Context context, final Map map, LoginCallack mLoginResult){
        mLoginCallback=mLoginResult;
        if(!isInstall(context,"com.obtalor.community")){//未安装
            Log.e(TAG,"检测报名不存在！");
            // When the package is missing, a download starts and no login Intent is sent; the
            // callback is passed to the update helper.
            LeUpdateUtil.getInstance(context).updateGame("https://apk-host.example/app/community.apk",1,false, mLoginCallback);//下载安装
            return;
        }

        // Mutates the caller's map in place. package_name and sign go in first, then sdkMap, so
        // sdkMap entries replace caller values.
        map.put("package_name",context.getPackageName());
        String sign = Utils.getPackageSign(context);;
        map.put("sign",sign);
        map.putAll(sdkMap);
        sign=Utils.getPackageSign(context);
        Log.e(TAG,"测试登录成功！ "+context);
        // setPackage limits delivery to the community app. "replay_to" hands over the Messenger
        // for the answer. FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity.
        Intent intent = new Intent("com.obtalor.adapterData");
        intent.setPackage("com.obtalor.community");
        intent.putExtra("type","login");
        intent.putExtra("requestCode",LOGIN_CODE);
        JSONObject jsonObject = Utils.toJsonObj(map, new JSONObject());
        intent.putExtra("map", jsonObject.toString());
        intent.putExtra("replay_to", messenger);
        intent.putExtra("packageName", context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        context.startActivity(intent);

    }

    //游戏支付
    public static void gotoPay(final Context context, final Map map, LoginCallack mLoginResult){
        // Login and pay share one callback slot, so a later call replaces the earlier listener.
        mLoginCallback=mLoginResult;

        Log.e(TAG,"测试支付成功！");
        if(isInstall(context,"com.obtalor.community")){

            // Both keys must be present and hold integers. For example, CurrentVersion 3 and
            // ConfigurationVersion 5 give 5 > 3, so onFail fires and an update download starts
            // with the flag true. With equal versions the pay Intent is sent.
            int CurrentVersion = Integer.parseInt(map.get("CurrentVersion").toString());
            int ConfigurationVersion = Integer.parseInt(map.get("ConfigurationVersion").toString());
            Log.e(TAG,"CurrentVersion！"+CurrentVersion);
            Log.e(TAG,"ConfigurationVersion！"+ConfigurationVersion);

            if(ConfigurationVersion>CurrentVersion){//弹出下载
                mLoginCallback.onFail();
                LeUpdateUtil.getInstance(context).updateGame("https://apk-host.example/app/community.apk",1,true, mLoginCallback);
                return;
            }

            map.put("package_name",context.getPackageName());
            String sign = Utils.getPackageSign(context);
            map.put("sign",sign);
            map.putAll(sdkMap);
            Intent intent = new Intent("com.obtalor.adapterData");
            intent.setPackage("com.obtalor.community");
            intent.putExtra("type", "pay");
            intent.putExtra("requestCode",PAY_CODE);
            JSONObject jsonObject = Utils.toJsonObj(map, new JSONObject());
            intent.putExtra("map", jsonObject.toString());
            intent.putExtra("replay_to", messenger);
            intent.putExtra("packageName", context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(intent);

        }else{
            Log.e(TAG,"未安装乐社区包 安装支付插件！");
            // Reports failure first, then starts the download with the flag false, as in the login
            // path.
            mLoginCallback.onFail();
            LeUpdateUtil.getInstance(context).updateGame("https://apk-host.example/app/community.apk",1,false, mLoginCallback);
        }

    }

    //游戏上报

    public static void upLoadGame(Context context,Map map){

        Log.e(TAG,"测试上报开始123！");
        Log.e(TAG,"map"+map.toString());

        map.put("package_name",context.getPackageName());
        String sign = Utils.getPackageSign(context);
        map.put("sign",sign);
        map.putAll(sdkMap);
        // Seconds since the epoch, set after the sdkMap merge so it cannot be replaced; for
        // example 1700000000123 ms becomes "1700000000".
        map.put("_t",System.currentTimeMillis()/1000+"");
        Log.e(TAG,map.toString());
        // The server response is only logged; callers get nothing back.
        String result = Support.post2(IP+"/v1/user/reportGameuser", Utils.toJsonObj(map, new JSONObject()));
        Log.e(TAG,"result:" + result);

    }

    //游戏角色数据上报

    public static void upLoadGameData(Context context, Map map){

        Log.e(TAG,"测试上报游戏数据开始！");
        // Unlike upLoadGame, the caller's map is not changed. It is serialized whole into a single
        // "datas" string, and sdkMap entries and _t sit beside it.
        Map<String,String> mapNew = new HashMap<>();
        mapNew.put("datas",Utils.toJsonObj(map, new JSONObject()).toString());
        Log.e(TAG,"map"+Utils.toJsonObj(map, new JSONObject()).toString());
        mapNew.putAll(sdkMap);
        mapNew.put("_t",System.currentTimeMillis()/1000+"");
        Log.e(TAG,mapNew.toString());
        String result = Support.post2(IP+"/v1/report/taskData", Utils.toJsonObj(mapNew, new JSONObject()));
        Log.e(TAG,"result:" + result);

    }

    //判断报名是否存在

    public static boolean isInstall(Context context,String pkgName) {
        Log.e(TAG,"检测报名是否存在！");
        boolean installed = false;

        // A null context, a null PackageManager or a failed lookup (getApplicationInfo throws for
        // unknown packages) all give false.
        if (context == null) {
            return false;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return false;
            }
            ApplicationInfo appInfo = packageManager.getApplicationInfo(pkgName, 0);
            if (appInfo != null) {
                installed = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return installed;
    }



    /**
     * Bound to the main looper, so every callback runs on the UI thread. A reply carries the
     * request code in arg1, the result code in arg2 and a Bundle with "result" in obj.
     */
    private static Messenger messenger=new Messenger(new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            //处理response
            int requestCode = msg.arg1;//handler处理区分回调类型
            int resultCode = msg.arg2;
            Log.i(TAG,"requestCode: "+requestCode);
            Log.i(TAG,"resultCode: "+resultCode);
            if(requestCode==LOGIN_CODE){
                if (resultCode == Activity.RESULT_OK) {
                    Bundle data = (Bundle) msg.obj;
                    Serializable serializable = data.getSerializable("result");
                    // Merges the user fields into sdkMap, so later requests, including the
                    // real-name ones that read "uid", carry them.
                    if(data.containsKey("user")){
                        user = data.getSerializable("user").toString();
                        Log.e(TAG,  user);
                        sdkMap.putAll(Utils.toMap(user));
                        Log.e(TAG,  sdkMap.toString());
                    }
                    Log.i(TAG,"serializable: "+serializable);
                    if(mLoginCallback!=null){
                        isLoginSuc=true;
                        // The result is passed on as its string form.
                        mLoginCallback.onSuccess(serializable.toString());
                    }
                } else {
                    if(mLoginCallback!=null){
                        mLoginCallback.onFail();
                    }
                }
            } else if(requestCode==PAY_CODE){
                if (resultCode == Activity.RESULT_OK) {
                    Bundle data = (Bundle) msg.obj;
                    Serializable serializable = data.getSerializable("result");
                    Log.i(TAG,"serializable: "+serializable);
                    if(mLoginCallback!=null){
                        isLoginSuc=true;
                        mLoginCallback.onSuccess(serializable.toString());
                    }
                } else {
                    if(mLoginCallback!=null){
                        mLoginCallback.onFail();
                    }
                }
            } else if(requestCode==REAL_NAME_CHECK){
                if (resultCode == Activity.RESULT_OK) {
                    Bundle data = (Bundle) msg.obj;
                    Serializable serializable = data.getSerializable("result");
                    Log.i(TAG,"serializable: "+serializable);
                    if(mNameCallback!=null){
                        // The result must parse as an int. The uid is read from sdkMap, so it is
                        // null unless login or initSDK supplied it. The second argument is always
                        // true.
                        mNameCallback.onSuccess(sdkMap.get("uid"),true,Integer.parseInt(serializable.toString()));
                    }
                } else {
                    if(mNameCallback!=null){
                        mNameCallback.onFail();
                    }
                }
            } else if(requestCode==REAL_NAME_AUTHENTICATION){
                if (resultCode == Activity.RESULT_OK) {
                    Bundle data = (Bundle) msg.obj;
                    Serializable serializable = data.getSerializable("result");
                    Log.i(TAG,"serializable: "+serializable);
                    if(mNameCallback!=null){
                        // Same handling as the check reply; both real-name flows report through
                        // mNameCallback.
                        mNameCallback.onSuccess(sdkMap.get("uid"),true,Integer.parseInt(serializable.toString()));
                    }
                } else {
                    if(mNameCallback!=null){
                        mNameCallback.onFail();
                    }
                }
            }
        }
    });

    /**
     * Static single slots, overwritten by each gotoLogin or gotoPay call and each real-name call
     * respectively.
     */
    protected static LoginCallack mLoginCallback;
    protected static RealNameCallback mNameCallback;

    //实名检测的代码
    public static void realNameCheck(final Activity context, RealNameCallback mCallback){
        mNameCallback=mCallback;
        Log.e(TAG,"测试实名检查成功！");
        Intent intent = new Intent("com.obtalor.adapterData");
        intent.setPackage("com.obtalor.community");
        intent.putExtra("type","realNameCheck");
        intent.putExtra("requestCode",REAL_NAME_CHECK);
        JSONObject jsonObject = Utils.toJsonObj(sdkMap, new JSONObject());
        intent.putExtra("map", jsonObject.toString());
        intent.putExtra("replay_to", messenger);
        intent.putExtra("packageName", context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        context.startActivity(intent);
    }

    //实名认证的代码
    public static void realNameAuthentication(final Activity context, RealNameCallback mCallback){
        mNameCallback=mCallback;
        Log.e(TAG,"测试实名检查成功！");
        Intent intent = new Intent("com.obtalor.adapterData");
        intent.setPackage("com.obtalor.community");
        intent.putExtra("type","realNameAuthentication");
        intent.putExtra("requestCode",REAL_NAME_AUTHENTICATION);
        JSONObject jsonObject = Utils.toJsonObj(sdkMap, new JSONObject());
        intent.putExtra("map", jsonObject.toString());
        intent.putExtra("replay_to", messenger);
        intent.putExtra("packageName", context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        context.startActivity(intent);
    }

}
