/*
 * Server addresses built from one base URL. The derived strings are computed once at class load,
 * so reassigning url later leaves them unchanged.
 */
package com.solritra.wordsi.util;

public class UrlPath {
	public static String url = "http://www.wordapp.example/server/";
	public static String nameSpace = "http://tempuri.org/";
	public static String ws = url+"WebService.asmx?wsdl";
	public static String DATA_DB= url+"downloads/IELTS_DB.zip"; 
	public static String ON_LINE_VOICE= url+"voice/"; 
	public  static final String PLAY =url+"FunnyTest/hsgsj.aspx";
	public  static final String FORGET_PASSWORD =url+"findpwd.aspx";
}
