/*
 * Colours a view with the background chosen by the theme number saved in the default
 * SharedPreferences.
 */
package com.solritra.wordsi.view;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;

/**
 * 应用主题
 */
public class AppTheme {
	/** 设置界面保存的主题编号，对应下面的背景色 */
	private static final String THEME = "theme";
	private static final int[] BACKGROUNDS = { 0xFFF5F0E1, 0xFFDFF0E3, 0xFFDDEBF7, 0xFFF7E1E6 };

	/**
	 * 按保存的主题设置背景
	 */
	public static void setBackGround(Context context, View view) {
		// With no saved theme the index is 0; the saved number is expected to be 0 to 3, one for
		// each BACKGROUNDS entry.
		int theme = PreferenceManager.getDefaultSharedPreferences(context).getInt(THEME, 0);
		view.setBackgroundColor(BACKGROUNDS[theme]);
	}
}
