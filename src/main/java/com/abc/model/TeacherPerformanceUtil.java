/*
 * Holds one spinner option: its display text, its id, and an int check flag that marks whether it
 * is selected.
 */
package com.abc.model;

/**
 * 教学绩效实体类
 */
public class TeacherPerformanceUtil {
	//spinner_id
   private String spinnerId;
   
   //spinner_text
   private String spinnerTxT;
   
   //是否选中
   private int check;
   

	/**
	 * Takes the text before the id, the reverse of the field order.
	 */
	public TeacherPerformanceUtil(String spinnerTxT, String spinnerId,int check) {
		super();
		this.spinnerTxT = spinnerTxT;
		this.spinnerId=spinnerId;
		this.check=check;
	}

	public String getSpinnerId() {
		return spinnerId;
	}

	public void setSpinnerId(String spinnerId) {
		this.spinnerId = spinnerId;
	}

	public String getSpinnerTxT() {
		return spinnerTxT;
	}

	public void setSpinnerTxT(String spinnerTxT) {
		this.spinnerTxT = spinnerTxT;
	}

	public int getCheck() {
		return check;
	}

	public void setCheck(int check) {
		this.check = check;
	}
	
}
