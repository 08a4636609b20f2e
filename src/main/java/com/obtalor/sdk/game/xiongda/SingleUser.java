/*
 * Supplies the user identity for an offline (single-player) mode. Its identity getters and
 * getParams read ids from the shared AccUserLoginData singleton instead of keeping their own, so
 * values the account code sets there show up in the parameters reported here. Login does no
 * account work and only starts the all-params fetch. Activity creation starts a game update check.
 */
package com.obtalor.sdk.game.xiongda;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.biz.AllParamBiz;
import com.obtalor.gamecenter.sdk.offline.utils.GameUpdateUtil;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.impl.DefaultAppActivity;
import com.obtalor.sdk.base.inf.IFillParams;
import com.obtalor.sdk.game.xiongda.account.AccUserLoginData;
import com.obtalor.sdk.user.IUser;
import com.obtalor.sdk.user.model.UserModel;

import org.json.JSONObject;

/**
 * 单机用户信息
 */
public class SingleUser extends DefaultAppActivity implements IUser, IFillParams {
	private UserModel mCurrentModel = null;
	private String ip;

	/**
	 * Lazily loads the IP from the app's private preferences file, which is named after the
	 * package, under "_client_ip_". An empty result is not cached, so each call rereads
	 * preferences until a non-empty value has been stored.
	 */
	private String getIp() {
		if (TextUtils.isEmpty(ip)) {
			Context ctx = SDKConfig.getApp();
			SharedPreferences spf = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
			ip = spf.getString("_client_ip_", "");
			
		}
		return ip;
	}
	
	/**
	 * The field is always updated, but only a non-empty IP is written to preferences. Passing an
	 * empty value here leaves the old stored value for getIp to reload.
	 */
	private void setIp(String ip) {
		this.ip = ip;
		if (!TextUtils.isEmpty(ip)) {
			Context ctx = SDKConfig.getApp();
			SharedPreferences spf = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
			spf.edit().putString("_client_ip_", ip).apply();
		}
		
	}
	@Override
	public void onLoad(Application application, String path, String dexPath) {
	}

	@Override
	public UserModel getCurrentLoginedUser() {
		return mCurrentModel;
	}

	/**
	 * Always returns null; the only effect of logging in is to trigger the global parameter fetch.
	 */
	@Override
	public UserModel doLogin(Context context) {
		GLog.i("单机用户登录");

		AllParamBiz.getInstance().getAllParam();
		return null;
	}

	@Override
	public String getUid() {
		return AccUserLoginData.Instance().getGuid();
	}

	@Override
	public synchronized String getUuid() {
		return "";
	}

	@Override
	public String getNickname() {
		return AccUserLoginData.Instance().getGuid();
	}

	@Override
	public void syncLocalNickName(String nickName) {

	}

	@Override
	public String updateUserInfo(String nickname, String iconurl) {
		return null;
	}

	/**
	 * guid and uid both carry the same guid. server_id and zone_id are added only when non-empty,
	 * and each group sits in its own try, so a failure in one still leaves the other keys in the
	 * object.
	 */
	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("guid", AccUserLoginData.Instance().getGuid());
			jsonObject.put("uid", AccUserLoginData.Instance().getGuid());
		} catch (Exception e) {
			e.printStackTrace();
		}
		//服务器id
		try{
			String server_id = AccUserLoginData.Instance().getServerID();
			if (!TextUtils.isEmpty(server_id)) {
				jsonObject.put("server_id", server_id);
			}
		}catch(Exception e){
			
		}
		//分区id
		try{
			String zone_id = AccUserLoginData.Instance().getZoneID();
			if (!TextUtils.isEmpty(zone_id)) {
				jsonObject.put("zone_id", zone_id);
			}
		}catch(Exception e){
			
		}


		
		return jsonObject;
	}
	
	

	@Override
	public void onCreateActivity(Activity activity, Bundle savedInstanceState) {
		super.onCreateActivity(activity, savedInstanceState);
		// Runs after the base activity setup.
		GameUpdateUtil.getInstance().doCheckUpdateGame();
	}
	
	private static void showPopMenu(){
		//popmenu
		try{
		// Class.forName initializes the class and runs its static initializer; any failure,
		// including a missing class, is only printed.
		Class.forName("com.obtalor.sdk.popmenu.PopMenuController");
		}catch(Throwable t){
			t.printStackTrace();
		}
		
	}

}
