/*
 * Holds one day's study record: date, email, count and an id field, each stored as a string;
 * getAllLearnStatistics fills only the date and the count.
 */
package com.solritra.wordsi.dao;

/**
 * 每日学习统计
 */
public class LearnStatistics {
	private String l_date;
	private String email;
	private String t_num;
	private String v_id;

	public String getL_date() {
		return l_date;
	}

	public void setL_date(String l_date) {
		this.l_date = l_date;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getT_num() {
		return t_num;
	}

	public void setT_num(String t_num) {
		this.t_num = t_num;
	}

	public String getV_id() {
		return v_id;
	}

	public void setV_id(String v_id) {
		this.v_id = v_id;
	}
}
