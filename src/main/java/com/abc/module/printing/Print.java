/*
 * Holds one print request as a plain Serializable value: every scalar, including counts and times,
 * is kept as a String, and two lists hold attachments and status log entries. Getters and setters
 * only read and write fields, with no checks, conversion or copying, so null and non-numeric
 * values pass through unchanged. A caller that keeps a list it passed in shares it with this
 * object. Fields are package-private, so code in this package can also set them directly.
 */
package com.abc.module.printing;

import java.io.Serializable;
import java.util.List;

/**
 * 打印管理类
 *
 */
public class Print implements Serializable{
	/**
	 * Fixed so that objects serialized before a recompile still deserialize afterwards, as long as
	 * the fields stay compatible.
	 */
	private static final long serialVersionUID = -6974788428558114230L;

	String remark;//备注
	String expect_take_time;//领取时间
	String expect_take_hours;//领取小时
	String status;//状态
	/**
	 * Set independently of status; nothing here derives one from the other.
	 */
	String status_text;//状态
	String print_manage_id;//打印申请id
	String file_type;//文件类型
	String file_submission;//文件提交方式
	String submit_person;//提交人
	String response_quality;//响应质量
	/**
	 * Page and copy counts are strings, so any arithmetic needs parsing by the caller, which can
	 * fail on non-numeric text.
	 */
	String page_number;//页数
	String print_count;//打印份数
	String priority;//紧急级别
	String applicable_object;//使用人员
	String take_people;//领取人
	String mobile_number;//手机号
	
	/**
	 * Nothing here keeps this count equal to the size of ATTACHMENT_File, nor log_count equal to
	 * the size of status_log.
	 */
	String ATTACHMENT_count;//附件数量
	
	String log_count;//操作日志数量
	String operator_name;//最新操作人
	
	List<String> ATTACHMENT_File;//附件列表
	
	List<PrintStatusLog>  status_log;//操作记录
	
	String submit_teacher_id;
	
	String take_teacher_id;

	
	/**
	 * Hours are stored apart from expect_take_time, and no method combines the two.
	 */
	public String getExpect_take_hours() {
		return expect_take_hours;
	}

	public void setExpect_take_hours(String expect_take_hours) {
		this.expect_take_hours = expect_take_hours;
	}

	public String getTake_people() {
		return take_people;
	}

	public void setTake_people(String take_people) {
		this.take_people = take_people;
	}

	public String getSubmit_teacher_id() {
		return submit_teacher_id;
	}

	public void setSubmit_teacher_id(String submit_teacher_id) {
		this.submit_teacher_id = submit_teacher_id;
	}

	public String getTake_teacher_id() {
		return take_teacher_id;
	}

	public void setTake_teacher_id(String take_teacher_id) {
		this.take_teacher_id = take_teacher_id;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getApplicable_object() {
		return applicable_object;
	}

	public void setApplicable_object(String applicable_object) {
		this.applicable_object = applicable_object;
	}

	public String getPage_number() {
		return page_number;
	}

	public void setPage_number(String page_number) {
		this.page_number = page_number;
	}

	public String getPrint_count() {
		return print_count;
	}

	public void setPrint_count(String print_count) {
		this.print_count = print_count;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getFile_submission() {
		return file_submission;
	}

	public void setFile_submission(String file_submission) {
		this.file_submission = file_submission;
	}

	public String getStatus_text() {
		return status_text;
	}

	public void setStatus_text(String status_text) {
		this.status_text = status_text;
	}

	public String getMobile_number() {
		return mobile_number;
	}

	public void setMobile_number(String mobile_number) {
		this.mobile_number = mobile_number;
	}

	public String getATTACHMENT_count() {
		return ATTACHMENT_count;
	}

	/**
	 * Assigns without "this." because the parameter name differs from the field only in the case
	 * of its first letter.
	 */
	public void setATTACHMENT_count(String aTTACHMENT_count) {
		ATTACHMENT_count = aTTACHMENT_count;
	}

	public String getLog_count() {
		return log_count;
	}

	public void setLog_count(String log_count) {
		this.log_count = log_count;
	}

	public String getOperator_name() {
		return operator_name;
	}

	public void setOperator_name(String operator_name) {
		this.operator_name = operator_name;
	}

	public List<PrintStatusLog> getStatus_log() {
		return status_log;
	}

	/**
	 * Stores the caller's list itself, not a copy.
	 */
	public void setStatus_log(List<PrintStatusLog> status_log) {
		this.status_log = status_log;
	}

	public List<String> getATTACHMENT_File() {
		return ATTACHMENT_File;
	}

	public void setATTACHMENT_File(List<String> aTTACHMENT_File) {
		ATTACHMENT_File = aTTACHMENT_File;
	}

	public String getPrint_manage_id() {
		return print_manage_id;
	}

	public void setPrint_manage_id(String print_manage_id) {
		this.print_manage_id = print_manage_id;
	}

	public String getFile_type() {
		return file_type;
	}

	public void setFile_type(String file_type) {
		this.file_type = file_type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSubmit_person() {
		return submit_person;
	}

	public void setSubmit_person(String submit_person) {
		this.submit_person = submit_person;
	}

	public String getResponse_quality() {
		return response_quality;
	}

	public void setResponse_quality(String response_quality) {
		this.response_quality = response_quality;
	}

	public String getExpect_take_time() {
		return expect_take_time;
	}

	public void setExpect_take_time(String expect_take_time) {
		this.expect_take_time = expect_take_time;
	}
	
	
	
	
}
