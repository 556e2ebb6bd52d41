/*
 * Holds either a scoring item (id, title, object, count) or one of its detail lines (id, maximum
 * and minimum score, description). It also loads lists of each from the remote data API. initData
 * requests "get_bangui" records matching an object id, and initData_detail requests
 * "get_bangui_detail" records matching a bangui_id. Both run the same chain on the JsonUtil taken
 * from the app state: head, cond, page, requestApi, then resolveJson and a moveToNext loop that
 * reads columns by name.
 */
package com.abc.model;

import com.abc.oa.MobileOAApp;
import com.abc.xxzh.utils.JsonUtil;

import java.util.List;

import org.json.JSONObject;

public class KaoItemUtil {
 
/*	
	对象
		ID
		标题
		对象

	细
		ID
		最大分数
		最少分数
		说明	或者 扣1分
*/	
	private String id;
	private String title;
	private String Object;
	private String count;
	
	private String Maxscore;//最大分数
	private String Minscore;//最少分数
	private String dspName;//说明
  
	/**
	 * No constructor sets ScoreItem; it changes only through setScoreItem and is null until then.
	 */
	private String ScoreItem;//分数对象
	
	
	/**
	 * The trailing String is not stored; it gives this overload five parameters, so it does not
	 * clash with the four-String constructor below. title, Object and count stay null.
	 */
	public KaoItemUtil(String id, String maxscore, String minscore,
			String dspName,String n) {
		super();
		this.id = id;
		Maxscore = maxscore;
		Minscore = minscore;
		this.dspName = dspName;
	}

	/**
	 * Leaves Maxscore, Minscore and dspName null.
	 */
	public KaoItemUtil(String id, String title, String object, String count) {
		super();
		this.id = id;
		this.title = title;
		Object = object;
		this.count = count;
	}

	public String getMaxscore() {
		return Maxscore;
	}

	public void setMaxscore(String maxscore) {
		Maxscore = maxscore;
	}

	public String getMinscore() {
		return Minscore;
	}

	public void setMinscore(String minscore) {
		Minscore = minscore;
	}

	public String getDspName() {
		return dspName;
	}

	public void setDspName(String dspName) {
		this.dspName = dspName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getObject() {
		return Object;
	}

	public void setObject(String object) {
		Object = object;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getScoreItem() {
		return ScoreItem;
	}

	public void setScoreItem(String scoreItem) {
		ScoreItem = scoreItem;
	}

	/**
	 * Appends one row to list for each record of "get_bangui" filtered by object=id, without
	 * clearing list first. Any exception ends the loop, keeps the rows already added and shows
	 * 数据加载失败.
	 */
	public static void initData(String id, MobileOAApp appState,
			List<KaoItemUtil> list) {
		
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			// The id is sent as the "object" condition, and the response must pass through
			// resolveJson before the moveToNext loop can read rows.
			hashmap.put("object", id); 
			String json = jsonUtil.head("getData", "get_bangui").cond(hashmap)
					.page().requestApi();
			jsonUtil.resolveJson(json);
			while (jsonUtil.moveToNext()) {
				String id1 = jsonUtil.getString(jsonUtil.getColumnIndex("id"));
				String title = jsonUtil.getString(jsonUtil
						.getColumnIndex("title"));
				// The column is looked up as "Object" with a capital O, so the server field name
				// must match that exactly.
				String Object = jsonUtil.getString(jsonUtil
						.getColumnIndex("Object"));
				String count = jsonUtil.getString(jsonUtil
						.getColumnIndex("count"));
				
				
				KaoItemUtil kiu = new KaoItemUtil(id1, title, Object, count);
				list.add(kiu);
			}
		} catch (Exception e) {
			appState.makeText(appState, "数据加载失败");
		}
		
	
	}

	/**
	 * Follows the same flow as initData but requests "get_bangui_detail" filtered by bangui_id and
	 * builds detail rows. It also appends without clearing, and an exception stops the loop, keeps
	 * the rows already added and shows 数据加载失败.
	 */
	public static void initData_detail(String id, MobileOAApp appState,
			List<KaoItemUtil> list) {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("bangui_id", id); 
			String json = jsonUtil.head("getData", "get_bangui_detail").cond(hashmap)
					.page().requestApi();
			jsonUtil.resolveJson(json);
			while (jsonUtil.moveToNext()) {
				String id1 = jsonUtil.getString(jsonUtil.getColumnIndex("id"));
				String Maxscore = jsonUtil.getString(jsonUtil
						.getColumnIndex("Maxscore"));
				String minscore = jsonUtil.getString(jsonUtil
						.getColumnIndex("Minscore"));
				String dspName = jsonUtil.getString(jsonUtil
						.getColumnIndex("dspName"));
				 
				
				// The empty fifth argument only selects the detail-row constructor.
				KaoItemUtil kiu = new KaoItemUtil(id1, Maxscore, minscore, dspName, "");
				list.add(kiu);
			}
		} catch (Exception e) {
			appState.makeText(appState, "数据加载失败");
		}
		
	}
	 

}
