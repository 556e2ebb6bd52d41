/*
 * Lets the user tick several teachers in a checkbox list filled from the server, then returns
 * their names and ids to the activity that started it. onCreate reads the class, year and term
 * from the launching intent or from app defaults, then calls queryThread. When the shared app
 * state has no session id, queryThread logs in first and chains to queryStuThread, which posts a
 * getData request. resolveJson turns the reply into list rows, the name array and a MultiAdapter,
 * and creates the empty selection lists. The button and row-click handlers keep
 * MultiAdapter.isSelected, listStr and listId in step by position, and the OK button joins the
 * selections into comma-ended strings for the result.
 */
package com.abc.oa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//选择老师，后台取数据
public class SelectTch_Multi extends Activity {
	private MultiAdapter adapter;
	ProgressDialog pd;
	MobileOAApp appState;
	TextView tv = null;
	ListView lv = null;

	Button btn_selectAll = null;
	Button btn_inverseSelect = null;
	Button btn_calcel = null;
	Button btn_ok = null;
	
    private String class_ID;
    private String school_year;
    private int school_term;
    private int grade_ID;

	/**
	 * Row labels indexed by list position; resolveJson writes one per returned row, and the
	 * request asks for at most 100 rows, the same as the array size.
	 */
	String[] name = new String[100];
	/**
	 * Selected labels and ids, kept as parallel lists in click order; they stay null until a query
	 * succeeds, and the button handlers use that as their guard.
	 */
	ArrayList<String> listStr = null;
	ArrayList<String> listId = null;
	String selectStuID="";
	String selectStuName="";

	/**
	 * One map per teacher row with item_tv as the label, item_cb as the initial unchecked state
	 * and item_id; the adapter and every click handler share it and address it by position.
	 */
	private List<HashMap<String, Object>> list = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectstu_multi);

		tv = (TextView) findViewById(R.id.tv);

		lv = (ListView) findViewById(R.id.lv);

		btn_selectAll = (Button) findViewById(R.id.selectall);
		btn_inverseSelect = (Button) findViewById(R.id.inverseselect);
		btn_calcel = (Button) findViewById(R.id.cancel);
		btn_ok = (Button) findViewById(R.id.ok);
		// 把从数据库，服务器取到的数据传到this.name[]中

		tv.setText("已选中" + "0" + "项"); // 默认一开始已选中时0项
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
		
		appState = ((MobileOAApp) getApplicationContext());
		Intent data = getIntent();
		Bundle bundle = data.getExtras();
		// Without extras the class id falls back to a fixed value, and the year and term come from
		// the shared app state.
		if (bundle!=null){
			class_ID = bundle.getString("ClassID");
			school_year = bundle.getString("SchoolYear");
			school_term = bundle.getInt("SchoolTerm");
		} else {
			class_ID = "48";
			school_year = appState.getSchoolYear();
			school_term = appState.getSchoolTerm();
		}
		
		// The query runs asynchronously, so the list and selection state exist only after the
		// reply is handled; until then the listeners below must tolerate nulls.
		queryThread(class_ID);

		btn_selectAll.setOnClickListener(new View.OnClickListener() {
			// 全选
			public void onClick(View v) {
				if (list == null || adapter == null || listStr == null || listId == null) return;
				// The lists are rebuilt from scratch rather than appended to, so rows that were
				// already selected are not added twice.
				listStr = new ArrayList<String>();
				listId = new ArrayList<String>();
				for (int i = 0; i < list.size(); i++) {
					MultiAdapter.isSelected.put(i, true);
					listStr.add(name[i]);
					String id = (String) list.get(i).get("item_id");
					listId.add(id);
				}
				adapter.notifyDataSetChanged();
				tv.setText("已选中" + listStr.size() + "项");
			}
		});

		btn_inverseSelect.setOnClickListener(new View.OnClickListener() {
			// 反选
			public void onClick(View v) {
				if (list == null || adapter == null || listStr == null || listId == null) return;
				for (int i = 0; i < list.size(); i++) {
					// Each row flips; List.remove(Object) drops the first equal entry, so each
					// deselected row removes one label and one id.
					if (MultiAdapter.isSelected.get(i) == false) {
						MultiAdapter.isSelected.put(i, true);
						listStr.add(name[i]);
						String id = (String) list.get(i).get("item_id");
						listId.add(id);
					} else {
						MultiAdapter.isSelected.put(i, false);
						listStr.remove(name[i]);
						String id = (String) list.get(i).get("item_id");
						listId.remove(id);
					}
				}
				adapter.notifyDataSetChanged();
				tv.setText("已选中" + listStr.size() + "项");
			}
		});

		btn_calcel.setOnClickListener(new View.OnClickListener() {
			// 全不选
			public void onClick(View v) {
				if (list == null || adapter == null || listStr == null || listId == null) return;
				for (int i = 0; i < list.size(); i++) {
					if (MultiAdapter.isSelected.get(i) == true) {
						MultiAdapter.isSelected.put(i, false);
						listStr.remove(name[i]);
						String id = (String) list.get(i).get("item_id");
						listId.remove(id);
					}
				}
				adapter.notifyDataSetChanged();
				tv.setText("已选中" + listStr.size() + "项");
			}
		});

		btn_ok.setOnClickListener(new View.OnClickListener() {
			// 确定

			public void onClick(View v) {
				// 在这里采集listStr里的项并取出项对应的ID，加到要传递的bundle

				if (listStr == null || listId == null) return;
				selectStuName = "";
				selectStuID ="";
				// A comma follows each entry, so ids 7 and 9 give "7,9," and an empty selection
				// gives an empty string.
				for (int i = 0; i < listStr.size(); i++) {
					selectStuName += listStr.get(i).toString()+",";
				}
				for (int i = 0; i < listId.size(); i++) {
					selectStuID += listId.get(i).toString()+",";
				}

				Intent intent = new Intent(SelectTch_Multi.this, XiaoNeiHuDong.class);
				Bundle bundle = new Bundle();

				bundle.putString("SelectStuID", selectStuID);
				bundle.putString("SelectStuName", selectStuName);
				Log.i("TAG", "SelectStu："+ selectStuID);
				intent.putExtras(bundle);
				
				// The result goes back to the activity that started this one for a result; the
				// new-data flag on the app state is set before finishing.
				SelectTch_Multi.this.setResult(RESULT_OK, intent);
				appState.setNewData(true);
				SelectTch_Multi.this.finish();
			}
		});
	}
	

	private void queryThread(String class_ID) {
		// A non-empty session id means an earlier login succeeded, so the login round trip is
		// skipped.
		if (appState.getSessionId().length() != 0) {
			queryStuThread(class_ID);  // 已登录，直接查询
			return;
		} else {
			//1.取得SessionID
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// The handler treats what 0 as the request starting, 1 as a failure carrying
					// an Exception, and 2 as success carrying the response text.
					switch (msg.what) {
					case 0:
						pd.setMessage("登录公共平台，请稍候...");
						pd.show();
						break;
					case 1:
						Exception e = (Exception) msg.obj;
						pd.hide();
						showMsg("登录公共平台失败，错误信息:" + e.getMessage());
						break;
					case 2:
						String rtn = (String) msg.obj;
						// resolveApiRespose stores the sid and key on success; the query is
						// started either way, and queryStuThread returns early if no sid was
						// stored.
						resolveApiRespose(rtn);
						pd.hide();
						
						//执行下一步
						queryStuThread(class_ID);
						break;
					}
				}
			};

			String para = "request={\"request_type\":\"api_login_inside\",\"data\":{\"user_name\":\"YOUR_API_USER\",\"user_pwd\":\"YOUR_API_PASSWORD\"}}";
			HttpConnection hc = new HttpConnection(handler);
			hc.post(appState.getApiUrl(), para);
		}
	}

	private void queryStuThread(String class_ID) {
		// Nothing is requested while the sid is empty, for example after a rejected login.
		if (appState.getSessionId().length() != 0) {
		} else {
			return;
		}
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					pd.setMessage("数据查询中，请稍候...");
					pd.show();
					break;
				case 1:
					Exception e = (Exception) msg.obj;
					pd.hide();
					showMsg("查询失败，错误信息:" + e.getMessage());
					break;
				case 2:
					String rtn = (String) msg.obj;

					resolveJson(rtn);
					pd.hide();
					break;
				}
			}
		};

		// Asks for the first page of at most 100 rows from the table, sending the session id and
		// key from the shared app state.
		String para = "{"
			+ "\"cmd\":\"getData\","
			+ "\"tableName\":\"dy_dept_teacher\","
			+ "\"tableTag\":\"fzsz_dept_teacher\","
			+ "\"sid\":\""+appState.getSessionId()+"\","			
			+ "\"key\":\""+appState.getSessionKey()+"\","			
			+ "\"cond\":{},"
			+ "\"data\":{\"R1\":\"dept_id\",\"R2\":\"teacher_id\",\"R3\":\"teacher_name\",\"R4\":\"sort_no\"},"
			+ "\"page\":{\"pageIdx\":1,\"limit\":100} "
			+ "}";
                  
		Log.i("TAG", "getData dy_dept_teacher");

		// The JSON is sent as the value of a request form field.
		para = "request=" + para;

		HttpConnection hc = new HttpConnection(handler);

		hc.post(appState.getApiUrl(), para);

	}
	
	private void showMsg(String msg) {
		new AlertDialog.Builder(this).setMessage(msg)
				.setPositiveButton("Ok", null).show();
	}

    //处理资源平台登录结果
	private void resolveApiRespose(String rtn) {
		JSONObject jo;
		try {
			jo = new JSONObject(rtn.trim());

			// A non-zero code is an error; for the SID非法 message the stored sid is cleared through
			// JsonUtil so the next attempt logs in again, and the user is asked to retry.
			if (jo.getInt("code") != 0) {

				String str = jo.getString("msg");
				if ("SID非法".equals(str)) {
					appState.getJsonUtil().resetSid(); // 重置sid
					showMsg("请再操作一次");
				} else {
					showMsg(jo.getString("msg"));
				}
			} else {
				appState.setSessionId(jo.getString("sid"));
				appState.setSessionKey(jo.getString("key"));
			}
		} catch (JSONException e) {
			showMsg("解析Json串出错：" + e.getMessage());
		}
	}

	//解析查询结果
	private void resolveJson(String result) {
		try {
			JSONObject jsonRtn = new JSONObject(result);
			int error_code = jsonRtn.getInt("code");

			if (error_code == 0) {
				// A reply with total 0 leaves the list, adapter and selection lists unchanged, so
				// the buttons still do nothing.
				int total = jsonRtn.getInt("total");
				if (total != 0) {
					JSONArray results = jsonRtn.getJSONObject("results")
							.getJSONArray("Data");

					list = new ArrayList<HashMap<String, Object>>();

					for (int i = 0; i < results.length(); i++) {
						// Each row is a JSON array read by position; with element 2 "x" and
						// element 4 "7", the label becomes "7_x" and the id "7".
						JSONArray jo = (JSONArray) results.opt(i);

						HashMap<String, Object> map = new HashMap<String, Object>();

						name[i] = jo.optString(4)+ "_" + jo.optString(2);

						
						map.put("item_tv", name[i]);
						map.put("item_cb", false);
						map.put("item_id", jo.optString(4));

						list.add(map);
					}
					
					adapter = new MultiAdapter(this, list, R.layout.listviewitem,
							new String[] { "item_tv", "item_cb" }, new int[] {
									R.id.item_tv, R.id.item_cb });
					
					lv.setAdapter(adapter);

					// Fresh selection lists are created only here, which enables the button
					// handlers past their null guard.
					listStr = new ArrayList<String>();
					listId =  new ArrayList<String>();
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						//单击一个项时的动作
						public void onItemClick(AdapterView<?> arg0, View view,
								int position, long arg3) {

							// The row view's tag is cast to ChattingAdapter.ViewHolder to reach
							// its checkbox, which is toggled; its new state is written to
							// MultiAdapter.isSelected under the same position the buttons use.
							String id = (String)list.get(position).get("item_id");
							// 取得ViewHolder对象，这样就省去了通过层层的findViewById去实例化我们需要的cb实例的步骤
							ChattingAdapter.ViewHolder holder = (ChattingAdapter.ViewHolder) view
									.getTag();
							// 改变CheckBox的状态
							holder.cb.toggle();
							// 将CheckBox的选中状况记录下来
							MultiAdapter.isSelected.put(position, holder.cb.isChecked());
							// 调整选定项
							if (holder.cb.isChecked() == true) {
								listStr.add(name[position]); //一项项加
								listId.add(id);
							} else if (holder.cb.isChecked() == false) {
								listStr.remove(name[position]); //一项项移除
								listId.remove(id);
							}

							tv.setText("已选中" + listStr.size() + "项");
						}
					});

					return;
				}			
			} else {
				// On an error code, only the SID非法 case is acted on, and no message is shown to
				// the user.
				String str = jsonRtn.getString("msg");
				if ("SID非法".equals(str)) {
					appState.getJsonUtil().resetSid(); // 重置sid
				}
			}			

		} catch (Exception ex) {
			// Any parse or cast failure, including a missing field, is reported through JsonUtil.
			JsonUtil.showErrorMsg(this, ex.getMessage());
		}
	}
	
	/**
	 * Fills the list from every slot of name, with unchecked rows and no item_id, and its click
	 * handler updates only listStr.
	 */
	public void showCheckBoxListView() {
		list = new ArrayList<HashMap<String, Object>>();

		for (int i = 0; i < name.length; i++) { //循环插入条目
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("item_tv", name[i]);
			map.put("item_cb", false);
			list.add(map);
			adapter = new MultiAdapter(this, list, R.layout.listviewitem,
					new String[] { "item_tv", "item_cb" }, new int[] {
							R.id.item_tv, R.id.item_cb });
			
			lv.setAdapter(adapter);

			listStr = new ArrayList<String>();
			
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				//单击一个项时的动作
				public void onItemClick(AdapterView<?> arg0, View view,
						int position, long arg3) {

					// 取得ViewHolder对象，这样就省去了通过层层的findViewById去实例化我们需要的cb实例的步骤
					ChattingAdapter.ViewHolder holder = (ChattingAdapter.ViewHolder) view
							.getTag();
					// 改变CheckBox的状态
					holder.cb.toggle();
					// 将CheckBox的选中状况记录下来
					MultiAdapter.isSelected.put(position, holder.cb.isChecked());
					// 调整选定项
					if (holder.cb.isChecked() == true) {
						listStr.add(name[position]); //一项项加
					} else if (holder.cb.isChecked() == false) {
						listStr.remove(name[position]); //一项项移除
					}

					tv.setText("已选中" + listStr.size() + "项");
				}
			});
		}
	}
}
