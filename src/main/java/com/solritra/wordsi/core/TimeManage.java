/*
 * Date helpers: the days left until the exam date kept in a mutable static field, the current time
 * as text, and the last seven UTC calendar days used by the study statistics.
 */
package com.solritra.wordsi.core;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 时间管理
 */
public class TimeManage {
	/** 考试日期，yyyy-MM-dd，由设置界面修改 */
	public static String examDate = "2027-06-12";

	/**
	 * 距离考试日期还剩的天数，考试日期已过为负数
	 */
	public static int getSurplusTime() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			long exam = format.parse(examDate).getTime();
			// Formatting today and parsing it back drops the time of day, so both values are local
			// midnights and their difference is whole days.
			long today = format.parse(format.format(new Date())).getTime();
			// Rounding instead of truncating absorbs a daylight-saving hour: a 23-hour gap of
			// 82800000 ms gives 0.958, which rounds to 1.
			return (int) Math.round((exam - today) / (24 * 60 * 60 * 1000.0));
		} catch (ParseException e) {
			return -1;
		}
	}

	/**
	 * 当前系统时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getSysTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * 学习统计显示的日期：到今天为止的7天，与SQLite的date()一样为UTC日期
	 */
	public static List<String> dateList() {
		TimeZone utc = TimeZone.getTimeZone("UTC");
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		format.setTimeZone(utc);
		Calendar calendar = Calendar.getInstance(utc);
		// Stepping back seven days and adding one before each format makes the list run from six
		// days ago up to today, oldest first.
		calendar.add(Calendar.DAY_OF_MONTH, -7);
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < 7; i++) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			list.add(format.format(calendar.getTime()));
		}
		return list;
	}
}
