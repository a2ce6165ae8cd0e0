/*
 * Holds one completed-unit record, with its id, email, unit and time all kept as strings and
 * passed through plain accessors.
 */
package com.solritra.wordsi.dao;

/**
 * 已完成的单元（闯关）记录
 */
public class Breach {
	private String b_id;
	private String email;
	private String v_unit;
	private String b_time;

	public String getB_id() {
		return b_id;
	}

	public void setB_id(String b_id) {
		this.b_id = b_id;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getV_unit() {
		return v_unit;
	}

	public void setV_unit(String v_unit) {
		this.v_unit = v_unit;
	}

	public String getB_time() {
		return b_time;
	}

	public void setB_time(String b_time) {
		this.b_time = b_time;
	}
}
