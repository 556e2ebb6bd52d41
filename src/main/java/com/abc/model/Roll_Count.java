/*
 * Immutable holder filled only through its twelve-argument constructor and read through getters,
 * with no logic of its own.
 */
package com.abc.model;

/**
 * One row of a roll-call count or of a week's calendar (the fields are reused by WeekCalender).
 */
public class Roll_Count {

	private String zc;
	private String cd;
	private String zt;
	private String kk;
	private String sj;
	private String bj;
	private String xj;
	private String class_name;
	private String class_id;
	/**
	 * week_order and the two times are kept as raw text, with no parsing or range check.
	 */
	private String week_order;
	private String begin_time;
	private String end_time;

	/**
	 * All twelve parameters are Strings, so a swapped argument compiles silently. Callers must
	 * pass them in exactly this order: the seven short codes first, then class_name, class_id,
	 * week_order, begin_time and end_time.
	 */
	public Roll_Count(String zc, String cd, String zt, String kk, String sj, String bj, String xj, String class_name, String class_id, String week_order, String begin_time, String end_time) {
		this.zc = zc;
		this.cd = cd;
		this.zt = zt;
		this.kk = kk;
		this.sj = sj;
		this.bj = bj;
		this.xj = xj;
		this.class_name = class_name;
		this.class_id = class_id;
		this.week_order = week_order;
		this.begin_time = begin_time;
		this.end_time = end_time;
	}

	public String getZc() {
		return zc;
	}

	public String getCd() {
		return cd;
	}

	public String getZt() {
		return zt;
	}

	public String getKk() {
		return kk;
	}

	public String getSj() {
		return sj;
	}

	public String getBj() {
		return bj;
	}

	public String getXj() {
		return xj;
	}

	public String getClass_name() {
		return class_name;
	}

	public String getClass_id() {
		return class_id;
	}

	public String getWeek_order() {
		return week_order;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}
}
