/*
 * Shows grades in a grid and grades with their classes in an expandable list, and reports each
 * selection change to the handler passed in by the creator. A background thread first loads the
 * grades and then the classes of each grade from the API through the app's JsonUtil. Results come
 * back as messages on the local handler, which fills mGridList on the UI thread. Both adapters
 * share mGridList, so a notify on either refreshes the visible view. Messages sent to handler2 use
 * what 1 for a toggled grade, 2 for a changed class, and 4 for the chosen tab (0 for grades, 1 for
 * classes).
 */
package com.abc.module.printing;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The lint check for fragment constructors is suppressed because this fragment takes the parent's
 * handler through its constructor.
 */
@SuppressLint("ValidFragment")
public class StudentFragment extends Fragment implements View.OnClickListener{
	
	
	MobileOAApp appState;
	
	ExpandableListView ex_listview;
	GridView grid_view;
	
	TextView period,gride;
	
	/**
	 * Both adapters are built over the same mGridList, so a selection change made through one
	 * shows in the other.
	 */
	PrintSelectExLvAdapter mListAfapter;
	PrintSelectGridAdapter mGridAdapter;
	List<SelectObject> mGridList = new ArrayList<SelectObject>();
	// Grades read by the loading thread; they reach mGridList through the handler.
	List<SelectObject> mLoadedList = new ArrayList<SelectObject>();
	
	/**
	 * Owned by the creator; every selection and tab change is reported here.
	 */
	Handler handler2;
	public StudentFragment(Handler mHandler) {
		handler2 = mHandler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_student, null);

		// The application object supplies the school year, term, user id and the JsonUtil used by
		// both loaders.
		appState = (MobileOAApp) getActivity().getApplicationContext();
		
		period = (TextView) view.findViewById(R.id.period);
		period.setOnClickListener(this);
		
		gride = (TextView) view.findViewById(R.id.gride);
		gride.setOnClickListener(this);
		
		grid_view = (GridView) view.findViewById(R.id.grid_view);
		mGridAdapter = new PrintSelectGridAdapter(getActivity(),mGridList);
		grid_view.setAdapter(mGridAdapter);
		
		grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				// The grade is toggled first and the same object is then sent as what 1, so the
				// parent sees the new state. For example, a grade with select false becomes true
				// before it is sent.
				if(mGridList.get(arg2).isSelect()){
					mGridList.get(arg2).setSelect(false);
				}else{
					mGridList.get(arg2).setSelect(true);
				}
				
				Message message = new Message();
				message.what = 1;
				message.obj = mGridList.get(arg2);
				handler2.sendMessage(message);
				
				mGridAdapter.notifyDataSetChanged();
			}
		});
		
		ex_listview = (ExpandableListView) view.findViewById(R.id.ex_listview);
		ex_listview.setGroupIndicator(null);
		mListAfapter = new PrintSelectExLvAdapter(getActivity(),mGridList,handler);
		ex_listview.setAdapter(mListAfapter);
		
		// Loading runs only while mGridList is empty. A view recreated after a successful load
		// reuses the kept data, while a load that found no grades runs again next time.
		if(mGridList.size() == 0){
			new Thread(new MyThread()).start();
		}
		return view;
	}
	
	public class MyThread extends Thread{
		@Override
		public void run() {
			// The order matters: getExListData attaches classes to the grades in mLoadedList, so
			// getData must fill that list first.
			getData();
			getExListData();
		}
	}
	
	/** 
	  * 切换菜单
	*/ 
	@Override
	public void onClick(View v) {
		// Each tab turns itself white on the orange background, greys the other tab, swaps which
		// view is visible, and tells the parent its index.
		switch (v.getId()) {
		case R.id.period:
			period.setTextColor(getResources().getColor(R.color.white));
			period.setBackgroundResource(R.drawable.text_orgin);
			gride.setTextColor(getResources().getColor(R.color.black));
			gride.setBackgroundResource(R.drawable.text_gray_r);
			
			grid_view.setVisibility(View.VISIBLE);
			ex_listview.setVisibility(View.GONE);
			
			Message message = new Message();
			message.what = 4;
			message.obj = 0;
			handler2.sendMessage(message);
			
			break;
		case R.id.gride:
			gride.setTextColor(getResources().getColor(R.color.white));
			gride.setBackgroundResource(R.drawable.text_orgin);
			period.setTextColor(getResources().getColor(R.color.black));
			period.setBackgroundResource(R.drawable.text_gray_r);
			
			grid_view.setVisibility(View.GONE);
			ex_listview.setVisibility(View.VISIBLE);
			
			Message message2 = new Message();
			message2.what = 4;
			message2.obj = 1;
			handler2.sendMessage(message2);
			
			break;
		}
	}
	
	private void getExListData(){
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			// The year and term are appended to an empty string so they are sent as strings.
			hashmap.put("school_year", appState.getSchoolYear()+"");
			hashmap.put("school_term", appState.getSchoolTerm()+"");
			hashmap.put("user_id", appState.getUserId_2());
			
			String result = jsonUtil.head("get_user_class").cond(hashmap).page().requestApi();
			jsonUtil.resolveJson(result);
			
			// Each row is one class. Its grade_no is compared with each loaded grade's grade_id,
			// and the class is appended to every grade with an equal id. A class whose grade
			// matches none is dropped.
			if(jsonUtil.getCount() > 0){
				while(jsonUtil.moveToNext()){
					String class_name = jsonUtil.getStringColumn("class_name");
					String class_id = jsonUtil.getStringColumn("class_id");
					String grade_id = jsonUtil.getStringColumn("grade_no");
					
					SelectClass ss = new SelectClass();
					ss.setClass_name(class_name);
					ss.setClass_id(class_id);
					ss.setSelect(false);
					
					for(int i=0;i<mLoadedList.size();i++){
						if(mLoadedList.get(i).getGrade_id().equals(grade_id)){
							mLoadedList.get(i).getmList().add(ss);
						}
					}
					
				}
				// Message 2 only refreshes the list. The copy sent by getData holds the same
				// SelectObject instances, so the classes added here already appear under the
				// grades in mGridList. It is sent only when at least one class row came back.
				Message msg = new Message();
				msg.what = 2;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void getData() {

		JsonUtil jsonUtil = appState.getJsonUtil();

		try {
			JSONObject cond = new JSONObject();
			String json = jsonUtil.head("getData", "grade").cond(cond).requestApi();
			jsonUtil.resolveJson(json);
			
			if (jsonUtil.getCount() > 0) {
				while (jsonUtil.moveToNext()) {

					String grade_name = jsonUtil.getStringColumn("grade_name");
					String grade_id = jsonUtil.getStringColumn("grade_id");
					
					SelectObject banjiInfo = new SelectObject();
					banjiInfo.setName(grade_name);
					banjiInfo.setGrade_id(grade_id);
					banjiInfo.setSelect(false);
					// Each grade gets its own empty class list so getExListData can append to it
					// later.
					banjiInfo.setmList(new ArrayList<SelectClass>());
					
					mLoadedList.add(banjiInfo);
				}
				Message msg = new Message();
				msg.what = 1;
				// A shallow copy is posted: the UI thread receives its own list, but the grade
				// objects inside are shared with mLoadedList.
				msg.obj = new ArrayList<SelectObject>(mLoadedList);
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs on the looper of the thread that created the fragment. The loading thread only posts to
	 * it, and mGridList gains elements only here. The list adapter is also given this handler.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://刷新Grid
				mGridList.addAll((List<SelectObject>) msg.obj);
				mGridAdapter.notifyDataSetChanged();
				mListAfapter.notifyDataSetChanged();
				break;
			case 2:
				mListAfapter.notifyDataSetChanged();
				break;
			case 3:
				// Toggles every class with a matching class_id across all grades and forwards each
				// toggled class as what 2.
				SelectClass ss = (SelectClass) msg.obj;
				
				for(int i=0;i<mGridList.size();i++){
					for(int j=0;j<mGridList.get(i).getmList().size();j++){
						if(ss.getClass_id().equals(mGridList.get(i).getmList().get(j).getClass_id())){
							
							if(mGridList.get(i).getmList().get(j).isSelect()){
								mGridList.get(i).getmList().get(j).setSelect(false);
							}else{
								mGridList.get(i).getmList().get(j).setSelect(true);
							}
							
							Message message = new Message();
							message.what = 2;
							message.obj = mGridList.get(i).getmList().get(j);
							handler2.sendMessage(message);
						}
					}
				}
				mListAfapter.notifyDataSetChanged();
				break;
			// Sets every class of the grade at the given index to selected, without toggling.
			// Classes that were already selected are still forwarded.
			case 4://全选
				int position = (Integer) msg.obj;
				
				for(int j=0;j<mGridList.get(position).getmList().size();j++){
					
					mGridList.get(position).getmList().get(j).setSelect(true);
					
					Message message = new Message();
					message.what = 2;
					message.obj = mGridList.get(position).getmList().get(j);
					handler2.sendMessage(message);
					
				}
				mListAfapter.notifyDataSetChanged();
				break;
			// Flips each class of the grade separately, so selections [true, false] become [false,
			// true], and each class is forwarded as what 2.
			case 5:
				int positions = (Integer) msg.obj;
				
				for(int j=0;j<mGridList.get(positions).getmList().size();j++){
					
					if(mGridList.get(positions).getmList().get(j).isSelect()){
						mGridList.get(positions).getmList().get(j).setSelect(false);
					}else{
						mGridList.get(positions).getmList().get(j).setSelect(true);
					}
					
					
					Message message = new Message();
					message.what = 2;
					message.obj = mGridList.get(positions).getmList().get(j);
					handler2.sendMessage(message);
					
				}
				mListAfapter.notifyDataSetChanged();
				break;
			}
		}
		
	};
}
