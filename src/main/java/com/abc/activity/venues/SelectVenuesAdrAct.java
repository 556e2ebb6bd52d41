/*
 * Lets the user choose a bookable place from a building, floor and place tree, or enter a
 * free-text address instead, and then opens NewCalendarAct with that choice. onCreate reads the
 * caller's extras, builds the views and adapter, and then fills mList from the "get_place_list"
 * request. The adapter is given the shared mList and the handler, and the handler applies place
 * and building/floor selections to mList. The flag field records whether the last choice was a
 * listed place (0) or the free-text address (1). backfinish reads flag to decide which extras to
 * send on.
 */
package com.abc.activity.venues;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.repair.Building;
import com.abc.activity.repair.BuildingInfo;
import com.abc.activity.repair.FloorInfo;
import com.abc.activity.repair.SelectAddressElvAdapter;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.view.CustomExpandableListView;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**场馆 选择地址 页面*/
public class SelectVenuesAdrAct extends Activity implements View.OnClickListener{
	
	Button back;
    TextView title;
    /**地址*/
    CustomExpandableListView select_address_elv;
    SelectAddressElvAdapter mAdapter;
    List<Building> mList = new ArrayList<Building>();
    /**直接选择区域的地址*/
    TextView address;
    /**请求 接口*/
    MobileOAApp appState;
    /**选择其他区域的地址*/
    EditText other;
    /**填写或是选择地址*/
    TextView other_text;
    /**请求按钮*/
    TextView request;
    /**上级传入的标识*/
    String flags;
    /**上级直接带入的场馆*/
    Venues venues;
    
    /**上级带来的 */
    FloorInfo selectFloorInfo;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_venues_address);
        appState = (MobileOAApp) this.getApplicationContext();
        // Both extras are forwarded to NewCalendarAct in backfinish. A selectFloorInfo passed in
        // here also pre-marks its place in getData.
        flags = getIntent().getStringExtra("flags");
        selectFloorInfo = (FloorInfo)getIntent().getSerializableExtra("selectFloorInfo");
        
        // venues is only read when flags is "1". backfinish uses the same test to decide whether
        // to forward it.
        if(flags.equals("1")){
        	venues = (Venues)getIntent().getSerializableExtra("venues");
        }
        // findView must run before getData, because getData ends with
        // mAdapter.notifyDataSetChanged() and mAdapter is only created in findView.
        findView();
        getData();
        
        // Makes the list an accordion: expanding any group collapses every other group.
        select_address_elv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @SuppressLint("NewApi")
            public void onGroupExpand(int groupPosition) {  
            	int count = select_address_elv.getExpandableListAdapter().getGroupCount();
                for(int j = 0; j < count; j++) {
                    if(j != groupPosition) { // 关闭其他分组
                    	select_address_elv.collapseGroup(j);
                    }
                }
            }  
        });

        
		// Listens for the local FINISH_BROADCAST so this screen closes when that broadcast is
		// sent. onDestroy removes the receiver again.
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
	    IntentFilter intentFilter = new IntentFilter();
	    intentFilter.addAction(FINISH_BROADCAST);
	    broadcastManager.registerReceiver(bordcastReceiver,intentFilter);
    }
    
    @Override
    protected void onDestroy() {
    	LocalBroadcastManager.getInstance(this).unregisterReceiver(bordcastReceiver);
    	super.onDestroy();
    }
    
    @SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
    	public void handleMessage(android.os.Message msg) {
    		switch (msg.what) {
    		case 0://  选择 可以申请的place
    			selectFloorInfo = (FloorInfo)msg.obj;
    			// A can_order of "0" marks a place as bookable, which is the same test getData
    			// uses to keep places.
    			if(selectFloorInfo.getCan_order().equals("0")){
    				// Resets the free-text label colour that onClick highlights when the free-text
    				// option is chosen.
    				other_text.setTextColor(getResources().getColor(R.color.black));
    				// Walks every place at all three levels. Only the place whose id matches is
    				// toggled, and every other place is set to "0", so at most one place stays
    				// marked.
    				for(int i = 0 ; i < mList.size(); i++){
    					for(int j = 0 ; j < mList.get(i).getmList().size(); j++){
    						for(int k = 0; k < mList.get(i).getmList().get(j).getmList().size(); k++){
    							if(selectFloorInfo.getTeaching_place_id().equals(mList.get(i).getmList().get(j).getmList().get(k).getTeaching_place_id()) ){
    								if(mList.get(i).getmList().get(j).getmList().get(k).getIsSelect().equals("0")){
    									// flag is set to 0 before other.setText("") on the
    									// following lines. That order matters because the
    									// TextWatcher copies other's text into address only while
    									// flag is 1. Setting it first keeps the place name from
    									// being overwritten with an empty string.
    									flag = 0;
    									mList.get(i).getmList().get(j).getmList().get(k).setIsSelect("1");
    									address.setText(mList.get(i).getmList().get(j).getmList().get(k).getPlace_name().replace("\n", ""));
    									other.setText("");
    								}else{
    									// Tapping the place that is already marked clears its
    									// mark.
    									mList.get(i).getmList().get(j).getmList().get(k).setIsSelect("0");
    								}
    								
    							}else{
		    						mList.get(i).getmList().get(j).getmList().get(k).setIsSelect("0");
		    					}
    						}
    					}
    				}
    				mAdapter.notifyDataSetChanged();
    			}else{
    				Toast.makeText(SelectVenuesAdrAct.this, "当前选择位置不可预约,请重选!!", Toast.LENGTH_LONG).show();
    				// Clearing the selection makes backfinish show the "choose a place" toast
    				// unless another place is tapped.
    				selectFloorInfo = null;
    			}
    			
    			break;
    			case 1://  展开楼栋及楼层
    				// For example, "2&&1" marks building 2 and its floor 1 with "1" and sets that
    				// building's other floors to "0". Every other building and all of its floors
    				// are set to "0". Place marks are left unchanged.
    				String[] mm = ((String)msg.obj).split("&&");
    				for(int i = 0 ; i < mList.size(); i++){
    					if(i == Integer.parseInt(mm[0])){
    						mList.get(i).setIsSelect("1");
	    					for(int j = 0 ; j < mList.get(i).getmList().size(); j++){
	    						if(j == Integer.parseInt(mm[1])){
	    							mList.get(i).getmList().get(j).setIsSelect("1");
	    						}else{
    								mList.get(i).getmList().get(j).setIsSelect("0");
	    						}
	    					}
    					}else{
	    					mList.get(i).setIsSelect("0");
	    					for(int j = 0 ; j < mList.get(i).getmList().size(); j++){
	    						mList.get(i).getmList().get(j).setIsSelect("0");
	    					}
    					}
    				}
    				mAdapter.notifyDataSetChanged();
    				break;
    			}
    		};
    };
    
    
    /**
     * Requests the place list with an empty condition object and builds the Building, BuildingInfo
     * and FloorInfo tree into mList. A code of "0" means success; any other code shows the
     * server's msg.
     */
    private void getData() {
    	try{
        	JsonUtil jsonUtil = appState.getJsonUtil();
        	JSONObject hashmap = new JSONObject();
        	String result = jsonUtil.head("get_place_list").cond(hashmap).requestApi();
        	JSONObject json = new JSONObject(result);
        	String code = json.getString("code");
        	if(code.equals("0")){
        		JSONArray results = json.getJSONArray("results");
        		for(int i = 0; i < results.length(); i++){
        			JSONObject json_bb = results.getJSONObject(i);
        			Building bb = new Building();
        			bb.setBuilding(json_bb.getString("building"));
        			bb.setIsSelect("0");
        			
        			JSONArray building_info = json_bb.getJSONArray("building_info");
        			List<BuildingInfo> lbi = new ArrayList();
        			for(int j = 0; j < building_info.length(); j++){
        				JSONObject json_bi = building_info.getJSONObject(j);
        				BuildingInfo bi = new BuildingInfo();
        				bi.setFloor(json_bi.getString("floor"));
        				bi.setIsSelect("0");
        				
        				JSONArray floor_info = json_bi.getJSONArray("floor_info");
        				List<FloorInfo> fiLsit = new ArrayList();
        				for(int k = 0; k < floor_info.length(); k++){
        					JSONObject json_fi = floor_info.getJSONObject(k);
        					FloorInfo fi = new FloorInfo();
        					fi.setTeaching_place_id(json_fi.getString("teaching_place_id"));
        					fi.setPlace_name(json_fi.getString("place_name"));
        					fi.setBuilding(json_fi.getString("building"));
        					fi.setBearing(json_fi.getString("bearing"));
        					fi.setFloor(json_fi.getString("floor"));
        					fi.setTeaching_place_type_id(json_fi.getString("teaching_place_type_id"));
        					fi.setTeaching_building_id(json_fi.getString("teaching_building_id"));
        					fi.setCode(json_fi.getString("code"));
        					fi.setSeat_count( json_fi.getString("seat_count"));
        					fi.setCan_order(json_fi.getString("can_order"));
        					fi.setIs_xingzhengban_place(json_fi.getString("is_xingzhengban_place"));
        					fi.setIs_zouban_place(json_fi.getString("is_zouban_place"));
        					fi.setPerson_liable(json_fi.getString("person_liable"));
        					fi.setCate_names(json_fi.getString("cate_names"));
        					
        					// A place starts marked only when its teaching_place_id equals the id
        					// of the FloorInfo passed in by the caller. All other places start at
        					// "0".
        					if(selectFloorInfo != null){
	        					if(selectFloorInfo.getTeaching_place_id() != null){
	    	    					if(selectFloorInfo.getTeaching_place_id().equals(json_fi.getString("teaching_place_id"))){	
	    	        					fi.setIsSelect("1");
	    	    					}else{
	    	    						fi.setIsSelect("0");
	    	    					}
	        					}else{
	        						fi.setIsSelect("0");
	        					}
        					}else{
        						fi.setIsSelect("0");
        					}
        					
        					
        					// Only bookable places are kept. A floor with no kept places is
        					// dropped, and a building with no kept floors is dropped. For example,
        					// a building whose second floor lists only can_order "1" places ends
        					// up with just its first floor.
        					if(json_fi.getString("can_order").equals("0")){//只有 可预约的才可以添加到 集合中
        						fiLsit.add(fi);
        					}
        				}
        				bi.setmList(fiLsit);
        				if(fiLsit != null && fiLsit.size() > 0){
        					lbi.add(bi);
        				}
        			}
        			bb.setmList(lbi);
        			if(lbi != null && lbi.size() > 0){
        				mList.add(bb);
        			}
        		}
        	}else{
        		Toast.makeText(SelectVenuesAdrAct.this, json.getString("msg"), Toast.LENGTH_LONG).show();
        	}
    	}catch(JSONException e){
    		e.printStackTrace();
    	}catch (Exception e){
    		e.printStackTrace();
    	}
    	// Runs on success, on an error code and after an exception, so the list always shows the
    	// current contents of mList.
    	mAdapter.notifyDataSetChanged();
	}
    
    
    private void findView() {
    	select_address_elv = (CustomExpandableListView)findViewById(R.id.select_address_elv);
    	// Removes the default expand/collapse indicator of the ExpandableListView.
    	select_address_elv.setGroupIndicator(null);
        // The adapter holds the same mList instance, so changes made by the handler and onClick
        // appear after notifyDataSetChanged.
        mAdapter = new SelectAddressElvAdapter(this, mList, handler);
        select_address_elv.setAdapter(mAdapter);
		title = (TextView)findViewById(R.id.title);
		title.setText("选择位置");
		back = (Button)findViewById(R.id.back);
		back.setOnClickListener(this);
		other = (EditText)findViewById(R.id.other);
		address = (TextView)findViewById(R.id.address);
		other_text = (TextView)findViewById(R.id.other_text);
		other_text.setOnClickListener(this);
		
		 request= (TextView)findViewById(R.id.request);
		request.setOnClickListener(this);
		
		other.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// Mirrors typed text into address only while the free-text option is active (flag
				// 1).
				if(flag == 1){
					address.setText(other.getText().toString());
				}
			}
		});
	}
    
    
    /**
     * 0 选择地址  1 选择 其他地址  -1 什么都没有选
     * */
    int flag = -1;
    
	/**
	 * back closes the screen, other_text switches to free-text mode, and request submits the
	 * choice through backfinish.
	 */
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.back){
			finish();
		}else if(id == R.id.other_text){
			other_text.setTextColor(getResources().getColor(R.color.actionbarbg));
			// Switching to free text clears every selection mark at all three levels.
			// selectFloorInfo is left as it is, but backfinish ignores it while flag is 1.
			flag = 1;
			address.setText("其他");
			for(int i = 0 ; i < mList.size(); i++){
				mList.get(i).setIsSelect("0");
				for(int j = 0 ; j < mList.get(i).getmList().size(); j++){
					mList.get(i).getmList().get(j).setIsSelect("0");
					for(int k = 0; k < mList.get(i).getmList().get(j).getmList().size(); k++){
						mList.get(i).getmList().get(j).getmList().get(k).setIsSelect("0");
					}
				}
			}
			mAdapter.notifyDataSetChanged();
		}else if(id == R.id.request){
			
			backfinish();
		}
	}

	/**
	 * The action string shared with the senders of the close broadcast. It is delivered through
	 * LocalBroadcastManager, so only broadcasts from inside the app reach this receiver.
	 */
	private static final String FINISH_BROADCAST = "android.intent.action.FINISH";
	
	BroadcastReceiver bordcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};
	
	private static final int TAKE_ADDRESS = 3;
	
	
	/**
	 * Starts NewCalendarAct without finishing this screen, which stays open until back is pressed
	 * or FINISH_BROADCAST arrives. type "1" sends the free-text address and type "2" sends the
	 * selected FloorInfo.
	 */
	public void backfinish(){
		if(flag == 1){//输入的其他地址
			// An empty free-text field is sent as the fixed "other" label instead of an empty
			// string.
			if(!TextUtils.isEmpty(other.getText().toString())){
				Intent intent = new Intent(SelectVenuesAdrAct.this,NewCalendarAct.class);
				intent.putExtra("type", "1");
				intent.putExtra("flags", flags);
				if(flags.equals("1")){
					intent.putExtra("venues", venues);
				}
				intent.putExtra("other", other.getText().toString());
				startActivity(intent);
			}else{
				Intent intent = new Intent(SelectVenuesAdrAct.this,NewCalendarAct.class);
				intent.putExtra("type", "1");
				intent.putExtra("other", "其他");
				intent.putExtra("flags",flags);
				if(flags.equals("1")){
					intent.putExtra("venues", venues);
				}
				startActivity(intent);
			}
		}else{//选择地址
			// This branch also covers flag -1 (nothing tapped). A FloorInfo passed in by the
			// caller can therefore be submitted without any new selection.
			if(selectFloorInfo != null){
				Intent intent = new Intent(SelectVenuesAdrAct.this,NewCalendarAct.class);
				intent.putExtra("type", "2");
				intent.putExtra("selectFloorInfo", selectFloorInfo);
				intent.putExtra("flags", flags);
				if(flags.equals("1")){
					intent.putExtra("venues", venues);
				}
				startActivity(intent);
			}else{
				Toast.makeText(this, "请选择场地!!!", Toast.LENGTH_LONG).show();
			}
		}
	}
}
