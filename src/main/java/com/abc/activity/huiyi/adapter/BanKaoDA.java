/*
 * Adds nothing to com.abc.adapter.BanKaoDA; it only passes the context and the TextMessage list to
 * that constructor.
 */
package com.abc.activity.huiyi.adapter;

import android.content.Context;

import com.abc.activity.huiyi.bean.TextMessage;

import java.util.List;

/**
 * 会议菜单：每项一行文字（com.abc.adapter.BanKaoDA 以各项的文字显示）
 */
public class BanKaoDA extends com.abc.adapter.BanKaoDA {

	public BanKaoDA(Context context, List<TextMessage> list) {
		super(context, list);
	}
}
