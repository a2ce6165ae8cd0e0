/*
 * Fetches a URL over HTTP and streams the body into a file, creating parent folders first. A
 * status other than 200, or any I/O error, gives false.
 */
package com.solritra.wordsi.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载
 */
public class DownloadFile {
	/**
	 * 下载url到path，保存成功返回true
	 */
	public static boolean downLoad(String url, String path) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(ParameterRequest.TIMEOUT);
			connection.setReadTimeout(ParameterRequest.TIMEOUT);
			// The status is checked before the file is created, so a refused request leaves
			// nothing on disk.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				connection.disconnect();
				return false;
			}
			File file = new File(path);
			file.getParentFile().mkdirs();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			// Copies in 4096-byte chunks until read returns -1 at the end of the stream.
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
