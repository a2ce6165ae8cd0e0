/*
 * On each start, a worker thread first syncs learning statistics recorded offline and then fetches
 * per-word audio files. The statistics upload runs on its own thread, so it does not hold up the
 * audio check. Audio work needs the local word database file and depends on the network type. Type
 * 1 fetches unit after unit until a unit has no words or a file fails. Type 2 fetches only up to
 * five units past the learner's highest unit progress. The last fully downloaded unit is stored in
 * APPData, so later starts resume after it.
 */
package com.solritra.wordsi.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.solritra.wordsi.core.DesUtils;
import com.solritra.wordsi.core.Judge;
import com.solritra.wordsi.dao.LearnStatistics;
import com.solritra.wordsi.data.APPData;
import com.solritra.wordsi.db.DBWord;
import com.solritra.wordsi.db.LocalDB;
import com.solritra.wordsi.net.DownloadFile;
import com.solritra.wordsi.net.ParameterRequest;
import com.solritra.wordsi.util.FilePath;
import com.solritra.wordsi.util.Result;
import com.solritra.wordsi.util.UrlPath;

import java.io.File;
import java.util.List;

/**
 * 同步学习统计数据，检查是否需要更新 语音文件
 * 
 * 
 */
public class CheckService extends Service {
	private final static String tag = "Service-->";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Service.onStart runs on the main thread, and the network and database calls below block,
		// so they are moved here.
		new Thread() {
			@Override
			public void run() {
				// 同步学习统计数据
				synchroLearnStatistics();
				checkVoiceUpdate();
			}
		}.start();
	}

	private void checkVoiceUpdate() {
		// 检查数据库文件是否存在，不存在则不处理
		File file = new File(FilePath.DB);
		if (file.exists()) {
			int networkInfo = Judge.getNetWorkInfo(this);
			// Type 0 means no network and type 1 is wifi; type 2 covers other connections.
			switch (networkInfo) {
			case 0:
				Log.i("tag", tag + "没有可用网络");
				break;
			// 无线连接网络直接下载
			case 1:
				wifiDownload();
				break;
			// 非wifi上网，只下载部分音频
			case 2:
				noWIFIDownload();
				break;

			default:
				break;
			}
		} else {
			Log.i("tag", tag + "数据库文件不存在");
		}
	}

	/**
	 * 实例化数据库，下载音频文件
	 */
	private void wifiDownload() {
		// The stored value is the last completed unit, and the counter is incremented before each
		// fetch. For example, a stored 3 starts with unit 4.
		int downloadProgress = APPData.getVoiceDownUnit(this);
		boolean b = APPData.getInitVoiceDone(this);
		if (!b) {
			while(true){
			downloadProgress++;
			System.out.println("开始下载第" + downloadProgress + "单元音频");
			List<String> list = LocalDB.getUnitWordList(this,
					downloadProgress);
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					// The file is fetched as the word name plus ".mp3" and saved under the voice
					// folder as the word's MD5 hash plus ".data".
					b = DownloadFile.downLoad(UrlPath.ON_LINE_VOICE
							+ list.get(i) + ".mp3", FilePath.VOIVE
							+ "/" + DesUtils.MD5(list.get(i))
							+ ".data");
					if (!b) {
						System.out.println(list.get(i)
								+ "下载失败");
						// The unit's progress is not saved, so the whole unit is fetched again on
						// a later run.
						return;
					} 
				}
			}else {
				// A null or empty word list is treated as the end of the units and ends the loop.
				return;
			}
			// This is reached only after every word in the unit has downloaded.
			APPData.updateVoiceDownUnit(this, downloadProgress);			
			}
		} else {
			Log.i("tag", tag + "实例化音频文件完成");
		}
	}

	/**
	 * 非wifi上网，只下载学习进度之后最多5个单元的音频
	 */
	private void noWIFIDownload() {
		int max = DBWord.getMaxUnitProgress(this);
		int downloadProgress = APPData.getVoiceDownUnit(this);
		// 下载进度未超过学习进度之后5单元时继续下载
		if (downloadProgress <= max + 5) {
			for (int i = downloadProgress; i < max + 5; i++) {
				downloadProgress++;
				System.out.println("开始下载第" + downloadProgress + "单元音频");
				List<String> list = LocalDB.getUnitWordList(this,
						downloadProgress);
				if (list != null && list.size() > 0) {
					for (int j = 0; j < list.size(); j++) {
						boolean b = DownloadFile.downLoad(
								UrlPath.ON_LINE_VOICE + list.get(j) + ".mp3",
								FilePath.VOIVE + "/"
										+ DesUtils.MD5(list.get(j)) + ".data");
						if (b) {
							System.out.println(list.get(j) + "下载成功");
						} else {
							System.out.println(list.get(j) + "下载失败");
							return;
						}
					}
					// Progress is saved per finished unit, so an empty unit is skipped without
					// advancing the stored value.
					APPData.updateVoiceDownUnit(this, downloadProgress);
				}
			}
		}
	}

	/**
	 * 同步离线状态下学习的统计数据
	 */
	private void synchroLearnStatistics() {
		if (Judge.getNetWorkInfo(this) != 0) {
			new Thread() {
				@Override
				public void run() {
					updateLearnStatistics();
				}
			}.start();
		}
	}

	/**
	 * Each unsubmitted record is sent, with one retry if it fails. It is marked 1 by email and
	 * date only when link and result_b are both true, so records that fail twice stay pending for
	 * a later start.
	 */
	private void updateLearnStatistics() {
		List<LearnStatistics> list = DBWord
				.getNoIsSubmitLearnStatistics(this);
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				Result result = new ParameterRequest(this)
						.learnStatistics(list.get(i).getEmail(),
								list.get(i).getT_num(), list.get(i)
										.getV_id(), list.get(i)
										.getL_date());
				if (result.isLink() && result.isResult_b()) {
					DBWord.updateLearnStatisticsStatus(
							this,list.get(i).getEmail(), list.get(i).getL_date(), 1);
				} else {
					result = new ParameterRequest(this)
							.learnStatistics(list.get(i)
									.getEmail(), list.get(i)
									.getT_num(), list.get(i)
									.getV_id(), list.get(i)
									.getL_date());
					if (result.isLink() && result.isResult_b()) {
						DBWord.updateLearnStatisticsStatus(
								this,list.get(i).getEmail(), list.get(i).getL_date(), 1);
					}
				}
			}
		}
	}

}
