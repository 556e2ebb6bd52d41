/*
 * Static, mutable state shared across the group module's screens. The lists and maps are created
 * once when the class loads, then filled and read by other classes. For example,
 * ChatActivitya.loadMembers writes GroupInfos and Users from a worker thread.
 */
package com.abc.wechat;

import com.abc.wechat.bean.GroupInfo;
import com.abc.wechat.bean.NewActiveGrouplist;
import com.abc.wechat.bean.NewUserlist;
import com.abc.wechat.bean.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群模块共用的数据
 */
public class GloableParams {
	/**
	 * The three id strings start as empty strings, not null, so callers can concatenate or compare
	 * them before anything is set.
	 */
	public static String userid = "";
	public static String groupIds = "";
	public static String avtivitegroupid = "";
	public static List<NewActiveGrouplist> NewActiveGrouplistInfos = new ArrayList<NewActiveGrouplist>();
	public static Map<String, NewActiveGrouplist> NewActiveGroupInfos = new HashMap<String, NewActiveGrouplist>();
	public static List<NewUserlist> ListnewUserInfos = new ArrayList<NewUserlist>();
	public static Map<String, NewUserlist> GroupUserInfos = new HashMap<String, NewUserlist>();
	// 群信息，键为群ID
	public static Map<String, GroupInfo> GroupInfos = new HashMap<String, GroupInfo>();
	// 群成员，键为成员名加群ID
	public static Map<String, User> Users = new HashMap<String, User>();
}
