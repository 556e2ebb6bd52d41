/*
 * Holds the text settings of one work-platform module as plain strings: name, purpose, login
 * place, logo, link, audience, closed text and auth code. It has no logic. Callers create it empty
 * and fill it through the setters, then read it back through the getters. The fields have package
 * access, so other classes in this package can also reach them directly.
 */
package com.abc.oa.bean;

/**
 * @description:工作平台
 */
public class WebUrlBean
{
	/**
	 * This is the only constructor, so every field stays null until its setter is called.
	 */
	public WebUrlBean() {
	};

	/**
	 * 模块名称
	 */
	String module_name;

	/**
	 * 模块用途
	 */
	String module_type;
	/**
	 * 登陆地址
	 */
	String module_place;
	/**
	 * 模块图片
	 */
	String module_logo;
	/**
	 * 模块链接
	 */
	String module_url;
	
	/**
	 * 面向对象
	 */
	String module_object;
	
	/**
	 * 关闭文本
	 */
	String text_closed;
	
	/**
	 * 认证码
	 */
	String auth_code;
	
	/**
	 * Each accessor only reads or writes its field and does no checking or conversion.
	 */
	public String getAuth_code() {
		return auth_code;
	}

	public void setAuth_code(String auth_code) {
		this.auth_code = auth_code;
	}

	public String getModule_object() {
		return module_object;
	}

	public void setModule_object(String module_object) {
		this.module_object = module_object;
	}

	public String getText_closed() {
		return text_closed;
	}

	public void setText_closed(String text_closed) {
		this.text_closed = text_closed;
	}

	public String getModule_name() {
		return module_name;
	}

	public void setModule_name(String module_name) {
		this.module_name = module_name;
	}

	public String getModule_type() {
		return module_type;
	}

	public void setModule_type(String module_type) {
		this.module_type = module_type;
	}

	public String getModule_place() {
		return module_place;
	}

	public void setModule_place(String module_place) {
		this.module_place = module_place;
	}

	public String getModule_logo() {
		return module_logo;
	}

	public void setModule_logo(String module_logo) {
		this.module_logo = module_logo;
	}

	public String getModule_url() {
		return module_url;
	}

	public void setModule_url(String module_url) {
		this.module_url = module_url;
	}
	
	
}
