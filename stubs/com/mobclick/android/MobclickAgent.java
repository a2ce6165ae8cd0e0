/*
 * Stand-in for the analytics SDK's MobclickAgent, which no package registry here serves:
 * it keeps the app's call and reports nothing.
 */
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {
	public static void onError(Context context) {
	}
}
