/*
 * Holds the app code sent with server requests.
 */
package com.solritra.wordsi.util;

public class App {
	/**app 在服务器端的代码，不要随意修改*/
	public static final String appCode="5";
}
