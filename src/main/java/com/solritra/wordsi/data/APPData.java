/*
 * Reads and writes the audio download progress in the app's default SharedPreferences under two
 * fixed keys.
 */
package com.solritra.wordsi.data;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 保存在应用配置中的音频下载进度
 */
public class APPData {
	private static final String VOICE_DOWN_UNIT = "voiceDownUnit";
	private static final String INIT_VOICE_DONE = "initVoiceDone";

	/**
	 * 已下载音频的单元
	 */
	public static int getVoiceDownUnit(Context context) {
		// Gives 0 when no unit has been recorded yet.
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(VOICE_DOWN_UNIT, 0);
	}

	public static void updateVoiceDownUnit(Context context, int unit) {
		// commit() writes synchronously, so a read right after this call sees the new unit.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putInt(VOICE_DOWN_UNIT, unit).commit();
	}

	/**
	 * 音频是否已全部下载
	 */
	public static boolean getInitVoiceDone(Context context) {
		// Stays false until the key has been written.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(INIT_VOICE_DONE, false);
	}
}
