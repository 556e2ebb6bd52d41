/*
 * Pairs a module exam list ID with an exam name, both kept as strings. Fill it through the
 * two-argument constructor, or create it empty and use the setters.
 */
package com.abc.oa.bean;

public class QzQmScoreUtil
{
	public QzQmScoreUtil(){};
	public QzQmScoreUtil(String module_exam_list_id,String exam_name)
	{
		this.module_exam_list_id = module_exam_list_id;
		this.exam_name = exam_name;
	}
	//模块考试列表ID
	private String module_exam_list_id;
	//考试名称
	private String exam_name;
	public String getModule_exam_list_id()
	{
		return module_exam_list_id;
	}
	public void setModule_exam_list_id(String module_exam_list_id)
	{
		this.module_exam_list_id = module_exam_list_id;
	}
	public String getExam_name()
	{
		return exam_name;
	}
	public void setExam_name(String exam_name)
	{
		this.exam_name = exam_name;
	}	
}
