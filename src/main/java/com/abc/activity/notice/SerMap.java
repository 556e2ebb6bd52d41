/*
 * Wraps a HashMap of strings in a Serializable object, so one meeting's fields can go into a
 * Bundle and be read back with getMap.
 */
package com.abc.activity.notice;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 可序列化的Map：把一条会议信息放进Bundle在页面间传递
 */
public class SerMap implements Serializable {
	private static final long serialVersionUID = 1L;
	private HashMap<String, String> map;

	public HashMap<String, String> getMap() {
		return map;
	}

	public void setMap(HashMap<String, String> map) {
		this.map = map;
	}
}
