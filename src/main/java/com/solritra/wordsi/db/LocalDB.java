/*
 * Opens the encrypted word database file with its password, reads the '#'-joined word string
 * stored for one unit and splits it into a list. The database is opened and closed inside each
 * call, so nothing stays open between calls.
 */
package com.solritra.wordsi.db;

import android.content.Context;
import android.database.Cursor;

import com.solritra.wordsi.util.FilePath;

import net.sqlcipher.database.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 单词数据库（FilePath.DB）
 */
public class LocalDB {
	/**
	 * 获取第unit单元的单词列表
	 */
	public static List<String> getUnitWordList(Context context, int unit) {
		// The SQLCipher native libraries have to be loaded before any database can be opened.
		SQLiteDatabase.loadLibs(context);
		SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(new File(FilePath.DB), FilePath.PASSWORD, null);
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT u_word FROM UnitNumWord WHERE u_unit=?",
				new String[] { String.valueOf(unit) });
		String wordList_str = null;
		// If several rows share the unit, the last one read wins; with no row the method returns
		// an empty list.
		while (cursor.moveToNext()) {
			wordList_str = cursor.getString(0);
		}
		cursor.close();
		sqLiteDatabase.close();

		List<String> wordList = new ArrayList<String>();
		if (wordList_str != null) {
			// 单词以#分隔，去掉空项
			String[] words = wordList_str.split("#");
			for (int i = 0; i < words.length; i++) {
				// Example: 'apple#banana#' gives apple and banana, since split drops trailing
				// empties; a leading or doubled '#' leaves an empty item that this check removes.
				if (!"".equals(words[i]))
					wordList.add(words[i]);
			}
		}
		return wordList;
	}
}
