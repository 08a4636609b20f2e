package com.obtalor.sdk.operator.utils;

/**
 * Login-type codes run 0 to 6. Every field is non-final, so any code can reassign these values at
 * runtime.
 */
public class Constant {
	 public static int SMS_LOGIN = 0;
	public static int ACCOUNT_LOGIN = 1;	
	public static int QUICK_REG = 2;	
	 public static int OPREATOR_LOGIN = 3; 	 
     public static int WX_LOGIN = 4;	 
     public static int QQ_LOGIN = 5;	 
     public static int PHONE_LOGIN = 6;
	 public static boolean  PhoneLoadcontrol = false;
	 public static boolean  Smsloadcontrol = false;
	 public static String logintypecontrol = "0";
	 public static boolean  isshowCloseImage = false;
	 public static boolean  isDefaultLogin = false;
	
	
}
