/*
 * Holds one assessment item's id, display name and minimum and maximum score, all as strings that
 * callers must parse before comparing. The no-argument constructor leaves every field null.
 */
package com.abc.activity.deyu;

public class ListandlistBean {
	String id;
	String Minscore;
	String Maxscore;
	String dspName;

	/**
	 * Arguments are taken in the order id, Minscore, Maxscore, dspName.
	 */
	public ListandlistBean(String id, String Minscore, String Maxscore,
			String dspName) {
		super();
		this.id = id;
		this.Minscore = Minscore;
		this.Maxscore = Maxscore;
		this.dspName = dspName;
	}
	public ListandlistBean() {
		super();
	}
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMinscore() {
		return Minscore;
	}

	public void setMinscore(String minscore) {
		Minscore = minscore;
	}

	public String getMaxscore() {
		return Maxscore;
	}

	public void setMaxscore(String maxscore) {
		Maxscore = maxscore;
	}

	public String getDspName() {
		return dspName;
	}

	public void setDspName(String dspName) {
		this.dspName = dspName;
	}

}
