package com.obtalor.sdk.operator.utils;

/**
 * Only Builder can set the login flags, because their setters are private. setIsshowclose is
 * public, so isshowclose can still change after build().
 */
public final class OperatorConfig {
	/**是否显示关闭按钮
	 * */
	private boolean   isshowclose=false;

	//登录方式切换
	private boolean PhoneLogin = false;
	//登录方式
	private boolean SmsLogin = false;	

	private String LoginType ="0";

	public boolean isDefaultLogin() {
		return DefaultLogin;
	}

	public boolean isPhoneLogin() {
		return PhoneLogin;
	}

	public boolean isIsshowclose() {
		return isshowclose;
	}

	public void setIsshowclose(boolean isshowclose) {
		this.isshowclose = isshowclose;
	}
	private void setPhoneLogin(boolean phoneLogin) {
		PhoneLogin = phoneLogin;
	}

	//显示默认方式
	private boolean DefaultLogin = true;
	private void setDefaultLogin(boolean isDefaultLogin) {
		DefaultLogin = isDefaultLogin;
	}
	public boolean isSmsLogin() {
		return SmsLogin;
	}
	private void setSmsLogin(boolean smsLogin) {
		SmsLogin = smsLogin;
	}
	public String getLoginType() {
		return LoginType;
	}
	private void setLoginType(String loginType) {
		LoginType = loginType;
	}
	/**
	 * A private constructor means instances only come from Builder.build().
	 */
	private OperatorConfig(){

	};
	public static class Builder{
		private boolean isshowclose;
		private boolean DefaultLogin = true;
		private boolean PhoneLogin;
		private boolean SmsLogin;
		private String LoginType = "0";
		
		public Builder setIsshowclose(boolean isshowclose) {
        this.isshowclose=isshowclose;
			return this;
		}
		
		public Builder setDefaultLogin(boolean isDefaultLogin) {
	        this.DefaultLogin=isDefaultLogin;
				return this;
			}
		public Builder setPhoneLogin(boolean phoneLogin) {
	        this.PhoneLogin=phoneLogin;
				return this;
			}
		public Builder setSmsLogin(boolean smsLogin) {
			this.SmsLogin=smsLogin;
				return this;
			}
		public Builder setLoginType(String LoginType) {
			this.LoginType=LoginType;
				return this;
			}
	  /**
	   * Every builder field is copied unconditionally; the builder starts from the same defaults as
	   * the config (DefaultLogin true, LoginType "0").
	   */
	  public OperatorConfig build() {
		  OperatorConfig config = new OperatorConfig();
		  config.setIsshowclose(this.isshowclose);
		  config.setPhoneLogin(this.PhoneLogin);
		  config.setSmsLogin(this.SmsLogin);
		  config.setLoginType(this.LoginType);
		  config.setDefaultLogin(this.DefaultLogin);
		  return config;
	  }
	}
}
