/*
 * App-wide static holders for the current user's email, IMEI, password and registration flag;
 * getUserInfo sets IMEI and email together.
 */
package com.solritra.wordsi.util;

import android.content.Context;

import com.solritra.wordsi.core.SysInfo;

public class User {
	public static String email = "";
	public static String imei = "";
	public static String password = "";
	public static  boolean  isRegister = false;
	/**
	 * 记录设备IMEI和用户邮箱
	 */
	public static void getUserInfo(Context context,String email_str){
		imei = SysInfo.getIMEI(context);
		email =email_str;
	}
}
