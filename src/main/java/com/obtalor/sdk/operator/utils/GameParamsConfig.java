package com.obtalor.sdk.operator.utils;

import com.fxlib.util.android.FAProperty;
import com.obtalor.sdk.login.LTLoginAPI;

import java.util.Properties;

/**
 * Holds values read once from the "operator_info" properties. They are never reloaded.
 */
public class GameParamsConfig {
	private static GameParamsConfig _instance = null;
	private Properties mConfigProperty;
	private String APP_ID;
	private String APP_KEY;
	private String APP_SECRET;
	private String QQ_APP_ID;
	private String WX_APP_ID;
	private String WX_APP_SECRET;
	/**
	 * Any Throwable is swallowed here, including a null LTLoginAPI.mContext. In that case
	 * mConfigProperty stays null and every getter returns "111" for the rest of the process.
	 */
	private GameParamsConfig() {
		try {
			mConfigProperty = FAProperty.getProperty(LTLoginAPI.mContext,"operator_info");
			readConfig();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	/**
	 * Created lazily on the first call, so LTLoginAPI.mContext has to be set before that first
	 * call.
	 */
	public static GameParamsConfig getInstance() {
		if(_instance == null) {
			_instance = new GameParamsConfig();
		}
		return _instance;
	}
	
	 public String getAppId(){
		 return this.APP_ID;
	  }
   
	 public String getAppKey(){
		 return this.APP_KEY;
	  }
	 public String getAppSecret(){
		 return this.APP_SECRET;
	  }
	 public String getQQAppId(){
		 return this.QQ_APP_ID;
	  }
	 
	 public String getWXAppId(){
		 return this.WX_APP_ID;
	  }
	 
	 public String getWXAppSecret(){
		 return this.WX_APP_SECRET;
	  }
	 private void readConfig(){
		 this.APP_ID = this.get("APP_ID", "111"); 
		 this.APP_KEY= this.get("APP_KEY", "111"); 
		 this.APP_SECRET= this.get("APP_SECRET", "111"); 
		 this.QQ_APP_ID= this.get("QQ_APP_ID", "111"); 
		 this.WX_APP_ID= this.get("WX_APP_ID", "111"); 
		 this.WX_APP_SECRET= this.get("WX_APP_SECRET", "111");
	 }
	
	 protected String get(String key, String def) {
	    	if(this.mConfigProperty == null) {
	    		return def;
	    	}
	    	return this.mConfigProperty.getProperty(key, def);
	    }
	 
}
