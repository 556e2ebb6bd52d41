/*
 * Shows the subjective evaluation questions and their feedback for one class of an evaluation
 * process in an expandable list with a side index bar. onCreateView first calls getData, which
 * requests the rows, builds Subjective items into mList and derives one index label per row into
 * listxiaonei. findView then binds both lists to the adapter and to the SideBar. A floating
 * TextView is added to the window as the index bar's popup and removed again in onDestroy. The
 * teaching object and pos passed to the constructor pick the class whose rows are loaded.
 */
package com.abc.activity.evaluation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.chengjiguanli.BanJi;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubjectiveFragment extends Fragment{
	MobileOAApp appState;
	List<Subjective> mList=new ArrayList<Subjective>();
	SubAdapter mAdapter;
	/**
	 * One per instance. getData clears it on every load and refills it from the rows that came back.
	 */
	List<String> listxiaonei = new ArrayList<String>();
	ExpandableListView listView1;
	SideBar indexBar;
	private WindowManager mWindowManager;
	private TextView mDialogText;
	LinearLayout layout_2;
	LinearLayout tishi;
	EvaluationTeaching teaching;
	int pos;
	/**
	 * teaching.getmList() must have an entry at pos, since getData reads the class id from it.
	 */
	public SubjectiveFragment(EvaluationTeaching teaching,int pos) {
		super();
		this.teaching = teaching;
		this.pos = pos;
	}
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater 
			, ViewGroup container , Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sub , null);
		appState = ((MobileOAApp) getActivity().getApplicationContext());
		// getData must run before findView, because the adapter, the group expansion, the side bar
		// labels and the empty prompt all read the lists it fills.
		this.getData();
		this.findView(view);
		return view;
	}
	private void getData() {
		// Clearing first means a reload never keeps rows from an earlier load; if parsing throws
		// partway, rows added before the exception stay in mList.
		mList.clear();
		try{
			JsonUtil jsonUtil=appState.getJsonUtil();
			JSONObject hashmap=new JSONObject();
			hashmap.put("process_id", teaching.getProcess_id());
			hashmap.put("class_id", teaching.getmList().get(pos).getClass_id());
			hashmap.put("user_id", ""+appState.getUserId_2());
			String result=jsonUtil.head("teaching_evaluation_subjective").cond(hashmap).page().requestApi();
			JSONObject json=new JSONObject(result);
			// Only code "0" is parsed as data; any other code shows the server's msg text as a
			// long toast and leaves mList empty.
			if(json.getString("code").equals("0")){
				jsonUtil.resolveJson(result);
				while(jsonUtil.moveToNext()){
					Subjective e=new Subjective();
					e.setWebEvaluateId(jsonUtil.getString(jsonUtil.getColumnIndex("webEvaluateId")));
					e.setClassName(jsonUtil.getString(jsonUtil.getColumnIndex("className")));
					String stu_feedback=jsonUtil.getString(jsonUtil.getColumnIndex("feedback"));
					// feedback holds a JSON array string and each element has its newlines
					// stripped, so ["a\nb","c"] becomes the list [ab, c].
					JSONArray json_a = new JSONArray(stu_feedback);
					List<String> ll = new ArrayList<String>();
					for(int i = 0; i < json_a.length(); i++){
						ll.add(json_a.getString(i).replace("\n", ""));
					}
					e.setStu_feedback(ll);
					e.setQuestion(jsonUtil.getString(jsonUtil.getColumnIndex("Question")));
					e.setQID(jsonUtil.getString(jsonUtil.getColumnIndex("QID")));
					e.setRowno(jsonUtil.getString(jsonUtil.getColumnIndex("rowno")));
					mList.add(e);
				}
			}else{
				Toast.makeText(getActivity(), json.getString("msg"), Toast.LENGTH_LONG).show();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// Runs after the try block, so labels are rebuilt even when the request failed; there is
		// one label per row in mList order, so label i belongs to group i.
		listxiaonei.clear();
		if (mList.size() > 0) {
			for (int i = 0; i < mList.size(); i++) {
				listxiaonei.add(getFirstChar(mList.get(i).getRowno()));
			}
		}
		
	}
	/**
	 * Returns the value unchanged, or "#" for null or empty; a rowno of "12" gives "12", not "1".
	 */
	public String getFirstChar(String value){
		   String first = "";
		    if(TextUtils.isEmpty(value)){
		      first = "#";
		    } else{
		      first = value;
		    }
		    return first;
	  }
	@SuppressLint("InflateParams")
	private void findView(View view){
		listView1 = (ExpandableListView)view.findViewById(R.id.listView1);
		listView1.setGroupIndicator(null);
		mAdapter = new SubAdapter(getActivity(), mList);
		listView1.setAdapter(mAdapter);
		// Every group starts expanded, and the group-click listener below returns true to consume
		// clicks, so tapping a group does not collapse it.
		for(int i=0;i<mList.size();i++){  
            listView1.expandGroup(i);  
        }
		listView1.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
		indexBar = (SideBar)view.findViewById(R.id.all_sideBar);
		indexBar.setList(listxiaonei);
		// If a popup from an earlier view of this fragment is still attached, it is removed before
		// a new one is added, so only one stays in the window.
		if (mWindowManager != null && mDialogText != null) {
			mWindowManager.removeViewImmediate(mDialogText);
		}
		mDialogText = (TextView)LayoutInflater.from(getActivity()).inflate(R.layout.list_position,null);
		mDialogText.setVisibility(View.INVISIBLE);
		mDialogText.setBackgroundColor(getResources().getColor(R.color.gray));
		mWindowManager = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(dm);  
		// The popup is a quarter of the screen width, for example 270 px on a 1080 px wide
		// display.
		int with = dm.widthPixels/4;
		// Not focusable and not touchable, so the overlay never takes input from the list beneath
		// it.
		WindowManager.LayoutParams lp =  new WindowManager.LayoutParams(with, WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_APPLICATION,
		         WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
		          WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
		         PixelFormat.TRANSLUCENT);
		mWindowManager.addView(mDialogText, lp);  
		indexBar.setTextView(mDialogText);
		indexBar.invalidate();
		indexBar.setOnTouchingLetterChangedListener(new SideBar.ITouchingLetterChangedListener() {
			@Override
			public void OnTouchingLetterChanged(String cString) {
				// Every label is checked, so when several rows share a label the last matching
				// group ends up selected.
				for (int i = 0; i < listxiaonei.size(); i++) {
					if (cString.equals(listxiaonei.get(i))) {
						 listView1.setSelectedGroup(i);
					}
				}
			}
		});
		layout_2 = (LinearLayout)view.findViewById(R.id.layout);
		tishi = (LinearLayout)view.findViewById(R.id.tishi);
		// With no rows, the list area is hidden and the tishi layout is shown instead.
		if(mList.size()==0){
			tishi.setVisibility(View.VISIBLE);
			layout_2.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onDestroy() {  
        super.onDestroy();  
        // findView sets mWindowManager together with mDialogText, so both are present once the
        // view was built.
        if (mWindowManager != null) {  
            mWindowManager.removeViewImmediate(mDialogText);  
        }  
    } 
}
