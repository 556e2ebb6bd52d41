/*
 * Carries a student name, seat number and module name as three plain strings. Build it with the
 * three-argument constructor, or start empty with all fields null and fill them through the
 * setters.
 */
package com.abc.oa.bean;

/**
 * 保存学生名称、座位号和模块名称的类
 *
 */

public class QzQmScoreBean
{
	public QzQmScoreBean(){};
	public QzQmScoreBean(String studentName,String seatNo,
			String moduleName)
	{
		this.studentName = studentName;
		this.seatNo = seatNo;
		this.moduleName = moduleName;
	}
	/**
	 * These fields have package access, so code in com.abc.oa.bean can read or write them
	 * directly, bypassing the accessors.
	 */
	String studentName;
	String seatNo;
	String moduleName;
	
	public String getStudentName()
	{
		return studentName;
	}
	public void setStudentName(String studentName)
	{
		this.studentName = studentName;
	}
	public String getSeatNo()
	{
		return seatNo;
	}
	public void setSeatNo(String seatNo)
	{
		this.seatNo = seatNo;
	}
	public String getModuleName()
	{
		return moduleName;
	}
	public void setModuleName(String moduleName)
	{
		this.moduleName = moduleName;
	}
	
}
