/*
 * Lets the user pick a repair location from a building, floor and place tree loaded from the
 * server, or type a free-text "other" location, and returns the choice to the calling screen as an
 * activity result. onCreate reads the earlier choice from the intent, wires the views and adapter
 * in findView, then fills the shared mList in getData and marks the place whose id matches. The
 * adapter and this activity share mList and talk through handler: message 0 carries a tapped
 * place, message 1 the tapped building and floor indices. The flag field records whether the last
 * choice was a place or free text, and backfinish uses it to choose the result type.
 */
package com.abc.activity.repair;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.view.CustomExpandableListView;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectAddressAct extends Activity implements View.OnClickListener {
	CustomExpandableListView select_address_elv;
	/**
	 * Three-level tree: each Building holds BuildingInfo floors, each holding FloorInfo places;
	 * the same list object is handed to the adapter, so edits here show after
	 * notifyDataSetChanged.
	 */
	List<Building> mList=new ArrayList<Building>();
	SelectAddressElvAdapter mAdapter;
	TextView title, other_text, address,request;
	Button back;
	EditText other;
	MobileOAApp appState;
	/**
	 * Current place choice: starts as the one passed in by the caller, is replaced by each tapped
	 * place, and is sent back in a type "2" result.
	 */
	FloorInfo selectFloorInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_select_address);
		appState = ((MobileOAApp) getApplicationContext());
		// Read before getData, which compares every loaded place id against it.
		selectFloorInfo = (FloorInfo) getIntent().getSerializableExtra(
				"selectFloorInfo");
		// findView must run first: it creates mAdapter, which getData notifies at its end.
		findView();
		getData();
		// Collapses every other group when one expands, so at most one building is open at a time.
		this.select_address_elv
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int groupPosition) {
						int groupCount = select_address_elv
								.getExpandableListAdapter().getGroupCount();
						for (int i = 0; i < groupCount; i++) {
							if (i != groupPosition) {
								select_address_elv.collapseGroup(i);
							}
						}
					}
				});

	}

	/**
	 * Requests the place list and, on code "0", adds one Building per results entry, one
	 * BuildingInfo per building_info entry and one FloorInfo per floor_info entry, with all flags
	 * "0" except the place matching the incoming id. Any other code shows the server's msg; a
	 * request or parse error shows a load-failure toast, and buildings completed before the error
	 * stay in mList.
	 */
	private void getData() {
		try {
			JsonUtil jsonUtil = this.appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			String result = jsonUtil
					.head("get_place_list").cond(hashmap)
					.requestApi();
			JSONObject json = new JSONObject(result);
			String code = json.getString("code");
			if (code.equals("0")) {
				JSONArray results = json.getJSONArray("results");
				for (int i = 0; i < results.length(); i++) {
					JSONObject json_bb = results.getJSONObject(i);
					Building bb = new Building();
					bb.setBuilding(json_bb.getString("building"));
					bb.setIsSelect("0");
					JSONArray building_info = json_bb
							.getJSONArray("building_info");
					List<BuildingInfo> lbi = new ArrayList<BuildingInfo>();
					for (int j = 0; j < building_info.length(); j++) {
						JSONObject json_bi = building_info.getJSONObject(j);
						BuildingInfo bi = new BuildingInfo();
						bi.setFloor(json_bi.getString("floor"));
						bi.setIsSelect("0");
						JSONArray floor_info = json_bi
								.getJSONArray("floor_info");
						List<FloorInfo> fiLsit = new ArrayList<FloorInfo>();
						for (int k = 0; k < floor_info.length(); k++) {
							JSONObject json_fi = floor_info.getJSONObject(k);
							FloorInfo fi = new FloorInfo();
							fi.setTeaching_place_id(json_fi
									.getString("teaching_place_id"));
							fi.setPlace_name(json_fi.getString("place_name"));
							fi.setBuilding(json_fi.getString("building"));
							fi.setBearing(json_fi.getString("bearing"));
							fi.setFloor(json_fi.getString("floor"));
							fi.setTeaching_place_type_id(json_fi
									.getString("teaching_place_type_id"));
							fi.setTeaching_building_id(json_fi
									.getString("teaching_building_id"));
							fi.setCode(json_fi.getString("code"));
							fi.setSeat_count(json_fi.getString("seat_count"));
							fi.setCan_order(json_fi.getString("can_order"));
							fi.setIs_xingzhengban_place(json_fi
									.getString("is_xingzhengban_place"));
							fi.setIs_zouban_place(json_fi
									.getString("is_zouban_place"));
							// A null id on the incoming choice leaves every place unselected;
							// otherwise a place is marked "1" only when its id string equals that
							// id.
							if (selectFloorInfo.getTeaching_place_id() != null){
								if (selectFloorInfo
										.getTeaching_place_id().equals(
												json_fi.getString("teaching_place_id"))) {
									fi.setIsSelect("1");
							}else{
								fi.setIsSelect("0");
							}
						  }else{
							  fi.setIsSelect("0");
						  }
							fiLsit.add(fi);
						}
						bi.setmList(fiLsit);
						lbi.add(bi);
					}
					bb.setmList(lbi);
					mList.add(bb);
				}
			} else {
				Toast.makeText(this, json.getString("msg"), Toast.LENGTH_LONG)
						.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, "位置加载失败", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "位置加载失败", Toast.LENGTH_LONG).show();
		}
		// Runs after success and failure alike, so the list redraws with whatever mList now holds.
		mAdapter.notifyDataSetChanged();
	}

	private void findView() {
		select_address_elv = (CustomExpandableListView) findViewById(R.id.select_address_elv);
		select_address_elv.setGroupIndicator(null);
		mAdapter = new SelectAddressElvAdapter(this, mList, handler);
		select_address_elv.setAdapter(mAdapter);

		title = (TextView) findViewById(R.id.title);
		title.setText("选择位置");
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		other = (EditText) findViewById(R.id.other);
		address = (TextView) findViewById(R.id.address);
		other_text = (TextView) findViewById(R.id.other_text);
		other_text.setOnClickListener(this);
		request = (TextView) findViewById(R.id.request);
		request.setOnClickListener(this);
		other.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Copies the typed text into the address label only in free-text mode; in place
				// mode the clearing done by handler leaves the label alone.
				if(flag==1){
					address.setText(other.getText().toString());
				}
			}
		});

	}

	/**
	 * Receives taps from the adapter and rewrites selection flags across all of mList, then
	 * refreshes the list.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Case 0: a place chip was tapped and msg.obj is that place's FloorInfo.
				selectFloorInfo = ((FloorInfo) msg.obj);
				other_text.setTextColor(getResources().getColor(
						R.color.black));
				for (int i = 0; i < mList.size(); i++) {
					for (int j = 0; j < mList.get(i).getmList().size(); j++) {
						for (int k = 0; k < mList.get(i).getmList().get(j)
								.getmList().size(); k++) {
							// Tapping an unselected place selects it and shows its name; tapping
							// the place already marked only unmarks it, leaving selectFloorInfo
							// and the label unchanged. Every other place in every building is
							// unmarked.
							if (selectFloorInfo.getTeaching_place_id().equals(
									mList.get(i).getmList().get(j).getmList()
											.get(k).getTeaching_place_id())) {
								if (mList.get(i).getmList().get(j).getmList()
										.get(k).getIsSelect().equals("0")) {
									// flag becomes 0 before other is cleared, so afterTextChanged
									// does not copy the empty text into address.
									flag = 0;
									mList.get(i).getmList().get(j).getmList()
											.get(k).setIsSelect("1");
									address.setText(mList.get(i).getmList()
											.get(j).getmList().get(k).getPlace_name().replace("\n", ""));
									other.setText("");
								} else {
									mList.get(i).getmList().get(j).getmList()
											.get(k).setIsSelect("0");
								}
							} else {
								mList.get(i).getmList().get(j).getmList()
										.get(k).setIsSelect("0");
							}
						}

					}
				}
				mAdapter.notifyDataSetChanged();
				break;
			// Case 1: msg.obj is "building&&floor"; for example "1&&2" marks building 1 and its
			// floor 2 with "1" and every other building and floor with "0". Place flags are
			// untouched.
			case 1:
				String[] mm = ((String) msg.obj).split("&&");
				for (int i = 0; i < mList.size(); i++) {
					if (i == Integer.parseInt(mm[0])) {
						mList.get(i).setIsSelect("1");
						for (int j = 0; j < mList.get(i).getmList().size(); j++) {
							if (j == Integer.parseInt(mm[1])) {
								mList.get(i).getmList().get(j).setIsSelect("1");
							} else {
								mList.get(i).getmList().get(j).setIsSelect("0");
							}
						}
					} else {
						mList.get(i).setIsSelect("0");
						for (int j = 0; j < mList.get(i).getmList().size(); j++) {
							mList.get(i).getmList().get(j).setIsSelect("0");
						}
					}
				}
				mAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Starts at -1 until the user picks anything; backfinish treats -1 the same as 0.
	 */
	int flag=-1; // 0: a floor was picked  1: 其他
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Back returns type "0" with no location.
		if (id == R.id.back) {
			Intent data = new Intent(this, ApplyAct.class);
			data.putExtra("type", "0");
			this.setResult(TAKE_ADDRESS, data);
			finish();
		} else if (id == R.id.other_text) {
			// Switches to free-text mode: highlights the label, sets flag to 1 and clears the
			// flags at every level so no building, floor or place stays marked.
			other_text.setTextColor(getResources().getColor(
					R.color.actionbarbg));
			flag=1;
			for (int i = 0; i < mList.size(); i++) {
				mList.get(i).setIsSelect("0");
				for (int j = 0; j < mList.get(i).getmList().size(); j++) {
					mList.get(i).getmList().get(j).setIsSelect("0");
					for (int k = 0; k < mList.get(i).getmList().get(j)
							.getmList().size(); k++) {
						mList.get(i).getmList().get(j).getmList().get(k)
								.setIsSelect("0");
					}
				}
			}
			mAdapter.notifyDataSetChanged();
		} else if (id == R.id.request) {
			backfinish();
		}
	}
	
	/**
	 * Sets the result with code TAKE_ADDRESS and closes. With flag 1 it sends type "1" with the
	 * typed text, or the literal 其他 when the field is empty; otherwise type "2" with
	 * selectFloorInfo, which is still the caller's place if nothing was tapped.
	 */
	public void backfinish(){
		if(flag==1){
			if(!TextUtils.isEmpty(other.getText().toString())){
			Intent data = new Intent(this, ApplyAct.class);
			data.putExtra("type", "1");
			data.putExtra("other", other.getText().toString());
			this.setResult(TAKE_ADDRESS, data);
			finish();
			}else{
				Intent data = new Intent(this, ApplyAct.class);
				data.putExtra("type", "1");
				data.putExtra("other","其他");
				this.setResult(TAKE_ADDRESS, data);
				finish();
			}
		}else{
			Intent data = new Intent(this, ApplyAct.class);
			data.putExtra("type", "2");
			data.putExtra("selectFloorInfo", selectFloorInfo);
			this.setResult(TAKE_ADDRESS, data);
			finish();
		}
		
		
	}
	private static final int TAKE_ADDRESS = 3;
}
