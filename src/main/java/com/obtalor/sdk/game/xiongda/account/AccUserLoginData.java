/*
 * Holds the current account's platform and game identifiers in one process-wide instance that
 * login code writes and parameter code reads. Every field is a plain in-memory value except the
 * platform user id, which is also handed to SharePreSaver.
 */
package com.obtalor.sdk.game.xiongda.account;

import android.app.Activity;
import android.content.Context;

import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;

public class AccUserLoginData {

	/**
	 * @param mPlatType 平台类型
	 * @param mPlatUserName 平台账户名
	 * @param mPlatUserId 平台通用用户ID
	 * @param mServerID 游戏服务器ID
	 * @param mZoneID 游戏区域ID
	 */
	private int mLoginPlatType = 0 ;
	/**
	 * Starts as null, unlike the other string fields, which start as "".
	 */
	private String mPlatType;
	private String mPlatPass = "";
	private String mPlatUserName = "";
	private String mPlatUserId = "" ;
	private String mServerID = "";
	private String mZoneID = "";
	private String mGuid = "";
	private static AccUserLoginData instance = null;

	private AccUserLoginData()
	{

	}
	/**
	 * Created on the first call and reused afterwards.
	 */
	public static AccUserLoginData Instance()
	{
		if (instance == null) {
			instance = new AccUserLoginData();
		}
		return instance;
	}

	public String getPlatUserName() {
		return mPlatUserName;
	}
	
	public void setPlatUserName(String mPlatUserName) {
		this.mPlatUserName = mPlatUserName;
	}

	public String getPlatUserId() {
		return mPlatUserId;
	}
	
	/**
	 * Needs SDKConfig to have a current activity, because it uses that activity's application
	 * context. The id is passed to SharePreSaver under key "AID" before the in-memory field
	 * changes.
	 */
	public void setPlatUserId(String mPlatUserId) { 
		Activity activity = SDKConfig.getActivity();
		Context context = activity.getApplicationContext();
		SharePreSaver.set(context, "AID", mPlatUserId);
		this.mPlatUserId = mPlatUserId;
	}

	public String getServerID() {
		return mServerID;
	}
	
	public void setServerID(String mServerID) {
		this.mServerID = mServerID;
	}
	
	public String getZoneID() {
		return mZoneID;
	}
	
	public void setZoneID(String mZoneID) {
		this.mZoneID = mZoneID;
	}
	
	public String getGuid() {
		return mGuid;
	}
	
	/**
	 * SingleUser.getParams sends this value as both guid and uid.
	 */
	public void setGuid(String mGuid) {
		this.mGuid = mGuid;
	}
	public String getPlatType() {
		return mPlatType;
	}
	public void setPlatType(String mPlatType) {
		this.mPlatType = mPlatType;
	}
	public int getLoginPlatType() {
		return mLoginPlatType;
	}
	public void setLoginPlatType(int mLoginPlatType) {
		this.mLoginPlatType = mLoginPlatType;
	}

	public String getPlatPass() {
		return mPlatPass;
	}
	public void setPlatPass(String mPlatPass) {
		this.mPlatPass = mPlatPass;
	}

}
