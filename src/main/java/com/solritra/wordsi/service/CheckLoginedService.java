/*
 * Once a logged-in user's email arrives and a network is available, a worker thread checks whether
 * that user's learning statistics are already stored locally. If they are not, it fetches every
 * record for the email and app code from the server and saves each one locally. The service then
 * stops itself.
 */
package com.solritra.wordsi.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.solritra.wordsi.core.Judge;
import com.solritra.wordsi.dao.LearnStatistics;
import com.solritra.wordsi.db.DBWord;
import com.solritra.wordsi.net.ParameterRequest;
import com.solritra.wordsi.util.App;
import com.solritra.wordsi.util.Result;

import java.util.List;

/**
 * 检查已经登陆的用户，将服务器上的学习统计数据同步到本地
 *
 */
public class CheckLoginedService extends Service{
	private String email;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onStart(Intent intent, int startId) {
		// The email is set before the thread starts, because the thread reads it from this field.
		if (intent != null && Judge.getNetWorkInfo(this) != 0) {
			email = intent.getStringExtra("email");
		   downLearnStatistics();
		}
	}
	
	/**
	 * 从服务器下载学习统计数据
	 */
	private void downLearnStatistics() {
		new Thread() {
			public void run() {
				if (!DBWord.getIsStatistics(
						CheckLoginedService.this, email)) {
					// 从服务器下载数据哟
					Result result = new ParameterRequest(
							CheckLoginedService.this)
							.getAllLearnStatistics(email,
									App.appCode);
					List<LearnStatistics> list = result
							.getStatisticsList();
					if (list != null && list.size() > 0) {
						for (int j = 0; j < list.size(); j++) {
							// Passes status 1, the same value CheckService writes once the server
							// has accepted a record.
							DBWord.learnStatistics(
									CheckLoginedService.this, email,
									list.get(j).getT_num(),
									list.get(j).getL_date(), 1);
						}
					}
				}
				// This runs on the worker thread whether or not anything was downloaded.
				stopSelf();
			}
		}.start();
	}
}
