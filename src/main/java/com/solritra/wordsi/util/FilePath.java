/*
 * Fixed paths under one app root folder on external storage, for the word database, downloads,
 * per-word voice files, caches and the head image, plus the system camera folder.
 */
package com.solritra.wordsi.util;

import android.os.Environment;

import java.io.File;

public class FilePath {
	/**
	 * Computed once when the class loads; every other path string here is built from it.
	 */
	public static final String ROOT = Environment.getExternalStorageDirectory()
			.getPath() + "/wordapp/IELTS/";
	public static final String DB = ROOT+"data/IELTS.db";
	public static final String PASSWORD = "PASSWORD_PLACEHOLDER";
	public static final String DATA_All = ROOT + "download/DownloadData.zip";
	public static final String APK_DATA = ROOT + "download/wordapp.apk";
	public static final String DOWAN = ROOT + "download/";
	public static final String DATA = ROOT + "data/";
	public static final String VOIVE = ROOT + "data/voice/";
	public static final String CACHE = ROOT + "cache/images/";
	public static final String CACHE_AUDIO = ROOT + "cache/audio/";
	public static final String HEAD_IMAGE = ROOT + "image/headImage.jpg";
	/**系统照相文件夹*/
	public static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
}
