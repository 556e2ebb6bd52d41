/*
 * Holds one entry's String context, an image given either as a Drawable (picture, pictures) or as
 * a String (picture2), an action string, permission ints and a few extra fields, all accessed
 * through plain getters and setters. The constructors form two families: the Drawable ones fill
 * picture (and in one case pictures, mouble and status), while the String ones fill picture2 and
 * appwebUrl. No method reads one field to compute another, so each getter returns exactly what a
 * constructor or setter last stored, and any field a constructor skips stays at null or 0.
 */
package com.abc.model;

import android.graphics.drawable.Drawable;

/**
 * 各个模块的实体类
 */
public class LayoutUtil {
	private String context;
	private Drawable picture;
	private String action;
	private int permissions;
	private int rid;
	/**
	 * Set to 0 explicitly, which is also the int default; only the six-argument constructor and
	 * setMnum change it.
	 */
	private int mnum = 0;

	/**
	 * Shortest Drawable form: rid, mnum, permissions2 and status stay 0, and id, mouble, pictures,
	 * picture2 and appwebUrl stay null.
	 */
	public LayoutUtil(String context, Drawable picture, String action,
			int permissions) {
		super();
		this.context = context;
		this.picture = picture;
		this.action = action;
		this.permissions = permissions;
	}

	public LayoutUtil(String context, Drawable picture, String action,
			int permissions, int rid) {
		super();
		this.context = context;
		this.picture = picture;
		this.action = action;
		this.permissions = permissions;
		this.rid = rid;
	}

	/**
	 * The only constructor that sets mnum; the rest leave it at 0.
	 */
	public LayoutUtil(String context, Drawable picture, String action,
			int permissions, int rid, int mnum) {
		super();
		this.context = context;
		this.picture = picture;
		this.action = action;
		this.permissions = permissions;
		this.rid = rid;
		this.mnum = mnum;
	}

	/**
	 * These fields are package-private, so classes in com.abc.model can assign them directly and
	 * bypass the setters.
	 */
	String picture2;
	String appwebUrl;
	int permissions2;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Declared after the methods that use it, which Java allows; no constructor takes id, so it is
	 * null until setId is called.
	 */
	private String id;
	private String mouble;
	private Drawable pictures;
	int status;
	private String disable_desc;
	private String describe;

	public String getDisable_desc() {
		return disable_desc;
	}

	public void setDisable_desc(String disable_desc) {
		this.disable_desc = disable_desc;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * The only constructor that fills both Drawable fields plus mouble and status; permissions2,
	 * mnum, picture2 and appwebUrl stay at their defaults.
	 */
	public LayoutUtil(String context, String mouble, Drawable picture,
			String action, int permissions, int rid, Drawable pictures,
			int status) {
		super();
		this.context = context;
		this.mouble = mouble;
		this.picture = picture;
		this.pictures = pictures;
		this.action = action;
		this.permissions = permissions;
		this.rid = rid;
		this.status = status;
	}

	/**
	 * String-image family: picture stays null here, so code using objects built this way must read
	 * getPicture2 rather than getPicture.
	 */
	public LayoutUtil(String context, String picture2, String action,
			int permissions, String appwebUrl) {
		super();
		this.context = context;
		this.picture2 = picture2;
		this.action = action;
		this.permissions = permissions;
		this.appwebUrl = appwebUrl;
	}

	public LayoutUtil(String context, String picture2, String action,
			int permissions, String appwebUrl, int permissions2) {
		super();
		this.context = context;
		this.picture2 = picture2;
		this.action = action;
		this.permissions = permissions;
		this.appwebUrl = appwebUrl;
		this.permissions2 = permissions2;
	}

	/**
	 * Same as the five-argument String form plus mouble and status; permissions2 stays 0 unless
	 * the eight-argument form is used.
	 */
	public LayoutUtil(String context, String mouble, String picture2,
			String action, int permissions, String appwebUrl, int status) {
		super();
		this.context = context;
		this.mouble = mouble;
		this.picture2 = picture2;
		this.action = action;
		this.permissions = permissions;
		this.appwebUrl = appwebUrl;
		this.status = status;
	}

	public LayoutUtil(String context, String mouble, String picture2,
			String action, int permissions, String appwebUrl, int permissions2,
			int status) {
		super();
		this.context = context;
		this.mouble = mouble;
		this.picture2 = picture2;
		this.action = action;
		this.permissions = permissions;
		this.appwebUrl = appwebUrl;
		this.permissions2 = permissions2;
		this.status = status;
	}

	public String getAppwebUrl() {
		return appwebUrl;
	}

	public void setAppwebUrl(String appwebUrl) {
		this.appwebUrl = appwebUrl;
	}

	public String getPicture2() {
		return picture2;
	}

	public void setPicture2(String picture2) {
		this.picture2 = picture2;
	}

	public String getMouble() {
		return mouble;
	}

	public void setMouble(String mouble) {
		this.mouble = mouble;
	}

	public Drawable getPictures() {
		return pictures;
	}

	public void setPictures(Drawable pictures) {
		this.pictures = pictures;
	}

	public int getPermissions2() {
		return permissions2;
	}

	public void setPermissions2(int permissions2) {
		this.permissions2 = permissions2;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public Drawable getPicture() {
		return picture;
	}

	public void setPicture(Drawable picture) {
		this.picture = picture;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public int getPermissions() {
		return permissions;
	}

	public void setPermissions(int permissions) {
		this.permissions = permissions;
	}

	public int getRid() {
		return rid;
	}

	public void setRid(int rid) {
		this.rid = rid;
	}

	public int getMnum() {
		return mnum;
	}

	public void setMnum(int mnum) {
		this.mnum = mnum;
	}

}
