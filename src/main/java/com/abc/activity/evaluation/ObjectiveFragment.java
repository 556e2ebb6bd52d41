/*
 * Shows one class's objective evaluation results as an expandable list with four sortable score
 * columns and a side index strip. onCreateView first runs getData, which calls getFUCode for a
 * code and then requests the result rows, filling mList and the static listxiaonei. findView then
 * binds mList to an ObjAdapter, hands a copy of listxiaonei to SideBar, and adds a floating
 * TextView to the WindowManager that the side bar shows while it is touched. Clicking one of tv_a
 * to tv_d sorts mList in place by that column, flips that column's direction flag and greys the
 * other three headers. onDestroy removes the floating view.
 */
package com.abc.activity.evaluation;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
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
import com.abc.activity.setting.Options;
import com.abc.fjoa.utils.JSONUtils;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Built through the two-argument constructor: aa supplies the process id and the class list that
 * pos indexes.
 */
public class ObjectiveFragment extends Fragment implements View.OnClickListener{
	ExpandableListView listView1;
	ObjAdapter mAdapter;
	/**
	 * Rows of the current fetch. getData clears and refills it, the adapter renders it, the click
	 * handlers reorder it in place, and the side-bar listener searches it.
	 */
	List<Objective>mList=new ArrayList<Objective>();
	/**
	 * 侧边索引栏
	 */
	SideBar indexBar;
	// 显示字母
	private TextView mDialogText;
	// 管理器
	private WindowManager mWindowManager;
	
	MobileOAApp appState;
	/**
	 * Index into aa.getmList(); the class id at this position is sent as grade_id.
	 */
	int pos;
	LinearLayout tishi;
	LinearLayout layout;
	TextView tv_a;
	TextView tv_b;
	TextView tv_c;
	TextView tv_d;
	/**
	 * Static, so one list is shared by every instance of this fragment. getData replaces it only
	 * when the fetch yields at least one row. SideBar is given a copy of it.
	 */
	static List<String>listxiaonei=new ArrayList<String>();
	/**
	 * Per-column direction flags: 0 means the next click on that column sorts ascending, 1 means
	 * descending. Each click flips only its own flag, so a column keeps its direction while other
	 * columns are clicked.
	 */
	int tv_a_num=0;
	int tv_b_num=0;
	int tv_c_num=0;
	int tv_d_num=0;
	EvaluationTeaching aa;
	public ObjectiveFragment(EvaluationTeaching aa,int pos) {
		this.aa=aa;
		this.pos=pos;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_obj, null);
		appState=(MobileOAApp) getActivity().getApplicationContext();
		
		// getData must run before findView, because the adapter, the expanded groups, the side bar
		// entries and the empty-state check all read mList and listxiaonei as getData leaves them.
		getData();
		findView(view);
		return view;
	}
	/**
	 * Runs two requests in sequence, getFUCode's and then this one, and turns each returned row
	 * into an Objective. Any exception is printed and swallowed, so mList keeps whatever rows were
	 * added before it was thrown.
	 */
	private void getData()
	{
		try {
			JsonUtil jsonUtil=appState.getJsonUtil();
			JSONObject hashmap=new JSONObject();
			hashmap.put("process_id", aa.getProcess_id());
			hashmap.put("grade_id", aa.getmList().get(pos).getClass_id());//班级id
			hashmap.put("user_id", appState.getUserId_2()+"");
			hashmap.put("FUCode", getFUCode());
			// The response text is parsed twice: once here to read code and msg, and once by
			// resolveJson to walk the rows.
			String result=jsonUtil.head("teaching_evaluation_objective").cond(hashmap).page().requestApi();
			JSONObject json=new JSONObject(result);
			// Only code "0" clears and refills mList. Any other code leaves the previous rows and
			// shows the server's msg as a toast.
			if (json.getString("code").equals("0")) {
				mList.clear();
				jsonUtil.resolveJson(result);
				while (jsonUtil.moveToNext()) {
					Objective e=new Objective();
					e.setClass_name(jsonUtil.getString(jsonUtil.getColumnIndex("class_name")));
					e.setFICode(jsonUtil.getString(jsonUtil.getColumnIndex("FICode")));
					e.setA(jsonUtil.getString(jsonUtil.getColumnIndex("A")));
					e.setB(jsonUtil.getString(jsonUtil.getColumnIndex("B")));
					e.setC(jsonUtil.getString(jsonUtil.getColumnIndex("C")));
					e.setD(jsonUtil.getString(jsonUtil.getColumnIndex("D")));
					e.setFIName(jsonUtil.getString(jsonUtil.getColumnIndex("FIName")));
					e.setRowno(jsonUtil.getString(jsonUtil.getColumnIndex("rowno")));
					// FDesc is split on runs of whitespace, and each piece becomes one Options
					// entry. For example, "good  fair poor" gives three options, while a leading
					// space gives an empty first piece.
					String[] oo=jsonUtil.getString(jsonUtil.getColumnIndex("FDesc")).split("\\s+");
					List<Options>mOOList=new ArrayList<Options>();
					for (int i = 0; i < oo.length; i++) {
						Options op=new Options();
						op.setName(oo[i]);
						mOOList.add(op);
					}
					e.setmList(mOOList);
					
					// String.replace is literal, not a regex, so this removes each pair of
					// consecutive backslashes before the text is parsed as a JSON object.
					String jj=jsonUtil.getString(jsonUtil.getColumnIndex("data_json")).replace("\\\\", "");
					JSONArray bb=JSONUtils.getJsonArray(new JSONObject(jj), "data");
					// Stores data[4][2] as data_json. It stores "0" when data has four or fewer
					// entries or data[4] has two or fewer. For example, data =
					// [[],[],[],[],["p","q","12"]] gives "12".
					if (bb.length()>4) {
						JSONArray aa=bb.getJSONArray(4);
						if (aa.length()>2) {
							e.setData_json(aa.getString(2));
						
						}else { e.setData_json("0");}
					}else{ e.setData_json("0");}
					e.setCount(jsonUtil.getString(jsonUtil.getColumnIndex("count")));
					mList.add(e);
				}
				
			}else {
				
				Toast.makeText(getActivity(), json.getString("msg"), Toast.LENGTH_LONG).show();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Rebuilds the index list from each row's rowno in list order, using "#" for an empty
		// rowno.
		if (mList.size()>0) {
			listxiaonei.clear();
		for (int i = 0; i < mList.size(); i++)
		{
			listxiaonei.add(getFirstChar(mList.get(i).getRowno()));
		}
		}
		
	}
	
	/**
	 * Returns value unchanged, or "#" when it is null or empty.
	 */
	public String getFirstChar(String value) {
		String addresslist_firstchar;
		if (TextUtils.isEmpty(value)) {
			addresslist_firstchar = "#";
		}else{
			addresslist_firstchar = value;
		}
		
		return addresslist_firstchar;
	}

	/**
	 * Requests teaching_evaluation_class for this process and user and returns its FUCode. It
	 * returns "0" when the response code is not "0" or when the request or parsing throws. getData
	 * sends the result as FUCode.
	 */
	public String getFUCode()
	{
		String Fucode="0";
		try {
			JsonUtil jsonUtil=appState.getJsonUtil();
			JSONObject hashmap=new JSONObject();
			hashmap.put("process_id", aa.getProcess_id());//排课id
			hashmap.put("user_id", appState.getUserId_2()+"");//用户id
			String result=jsonUtil.head("teaching_evaluation_class").cond(hashmap).page().requestApi();
			JSONObject json=new JSONObject(result);
			if (json.getString("code").equals("0")) {
				Fucode=JSONUtils.getString(json, "FUCode");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Fucode="0";
		}
		return Fucode;
		
	}
	
	/**
	 * Builds all view state from mList and listxiaonei, so both must already be filled.
	 */
	private void findView(View view) {
		tv_a=(TextView) view.findViewById(R.id.tv_a);
		tv_a.setOnClickListener(this);
		
		tv_b=(TextView) view.findViewById(R.id.tv_b);
		tv_b.setOnClickListener(this);
		
		tv_c=(TextView) view.findViewById(R.id.tv_c);
		tv_c.setOnClickListener(this);
		
		tv_d=(TextView) view.findViewById(R.id.tv_d);
		tv_d.setOnClickListener(this);
		listView1=(ExpandableListView) view.findViewById(R.id.listView1);
		listView1.setGroupIndicator(null);
		mAdapter=new ObjAdapter(getActivity(), mList);
		listView1.setAdapter(mAdapter);
		// Expands every group so each row's details show without a tap. This must come after
		// setAdapter, since expandGroup works on the adapter's groups.
		for (int i = 0; i < mList.size(); i++) {
			listView1.expandGroup(i);
		}
		listView1.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				
				// Returning false leaves the default expand/collapse behaviour on group taps.
				return false;
			}
		});
		indexBar=(SideBar) view.findViewById(R.id.all_sideBar);
		// Passes a copy, so later changes to the static list do not alter this side bar's entries.
		indexBar.setList(new ArrayList<String>(listxiaonei));
		// If this instance already added a popup (the view being created again), it is removed
		// first so the old view does not stay attached to the window.
		if (mWindowManager != null && mDialogText != null) {
			mWindowManager.removeViewImmediate(mDialogText);
		}
		mDialogText = (TextView) LayoutInflater.from(getActivity()).inflate(
                R.layout.list_position, null);
        mDialogText.setVisibility(View.INVISIBLE);
        mDialogText.setBackgroundColor(getResources().getColor(R.color.gray));
        
        mWindowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        // The popup is a quarter of the screen wide; a 1080 px wide screen gives 270 px.
        // FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCHABLE below let focus and touches pass through the
        // popup to the views under it.
        int with = dm.widthPixels/4;

        //设置对话框的属性
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(with, // Width
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, // Type
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        // 添加一个提供视图并将其绑定到窗口管理器
        mWindowManager.addView(mDialogText, lp);
        // 设置文本视图对象
        indexBar.setTextView(mDialogText);
        indexBar.invalidate();
        indexBar.setOnTouchingLetterChangedListener(new SideBar.ITouchingLetterChangedListener() {

            @Override
            public void OnTouchingLetterChanged(String cString) {
                // Walks mList, whose rows the index entries were built from. After a sort it
                // matches by rowno, so it selects the row's current
                // position. If several rows match, the last one wins. "#" never matches an empty
                // rowno.
                for (int i = 0; i < mList.size(); i++) {
                    if (cString.equals(mList.get(i).getRowno())) {
                    	listView1.setSelectedGroup(i);
                    }
                }
            }
        });
        layout=(LinearLayout) view.findViewById(R.id.layout);
        tishi=(LinearLayout) view.findViewById(R.id.tishi);
        // With no rows, the tishi panel is shown in place of the list layout.
        if (mList.size()==0) {
        	tishi.setVisibility(View.VISIBLE);
        	layout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The popup was added to the WindowManager directly, so it is not removed together with
		// the fragment's view and must be removed here.
		if (mWindowManager!=null) {
			 mWindowManager.removeViewImmediate(mDialogText); 
		}
	}

	@Override
	public void onClick(View v) {
		int id1 = v.getId();
		if (id1 == R.id.tv_a) {
			// Returns 0 when either value is empty. Values are compared as doubles. Collections.sort
			// is stable, so ties keep their order.
			Collections.sort(mList, new Comparator<Objective>() {

				@Override
				public int compare(Objective o1, Objective o2) {
					int a=0;
					if(!TextUtils.isEmpty(o1.getA()) && !TextUtils.isEmpty(o2.getA())){
						// The flag is read before this handler flips it below. The first click
						// (flag 0) therefore sorts ascending and sets the flag to 1, and the next
						// click sorts descending and sets it back to 0.
						if (tv_a_num==1) {
							a=Double.compare(Double.parseDouble(o2.getA()), Double.parseDouble(o1.getA()));
							
						}else {
							a=Double.compare(Double.parseDouble(o1.getA()), Double.parseDouble(o2.getA()));
							
						}
					}
					return a;
				}
			});
			// Sets tv_a's trailing drawable for the order just applied and flips tv_a_num for the
			// next click.
			if (tv_a_num==1) {
				Drawable xiala = getResources().getDrawable(R.drawable.pai_xu_xia); 
				xiala.setBounds(0,0,xiala.getMinimumWidth(),xiala.getMinimumHeight());
				tv_a.setCompoundDrawables(null, null, xiala, null);
				tv_a_num=0;
			}else {
				Drawable shang = getResources().getDrawable(R.drawable.pai_xu); 
				shang.setBounds(0,0,shang.getMinimumWidth(),shang.getMinimumHeight());
				tv_a.setCompoundDrawables(null, null, shang, null);
				tv_a_num=1;
			}
			// The other three headers get the pai_xu_hui drawable and black text; their direction
			// flags are left as they are.
			Drawable huise = getResources().getDrawable(R.drawable.pai_xu_hui); 
			huise.setBounds(0,0,huise.getMinimumWidth(),huise.getMinimumHeight());
			tv_b.setCompoundDrawables(null, null, huise, null);
			tv_b.setTextColor(getResources().getColor(R.color.black));
			
			tv_c.setCompoundDrawables(null, null, huise, null);
			tv_c.setTextColor(getResources().getColor(R.color.black));
			
			tv_d.setCompoundDrawables(null, null, huise, null);
			tv_d.setTextColor(getResources().getColor(R.color.black));
			
			tv_a.setTextColor(getResources().getColor(R.color.orangea));
			
			// Redraws the list from mList in its new order.
			mAdapter.notifyDataSetChanged();
		} else if (id1 == R.id.tv_b) {
			// Same as the tv_a branch, applied to column B with tv_b_num.
			Collections.sort(mList, new Comparator<Objective>() {

				@Override
				public int compare(Objective o1, Objective o2) {
					int a=0;
					if(!TextUtils.isEmpty(o1.getB()) && !TextUtils.isEmpty(o2.getB())){
					if (tv_b_num==1) {
						a=Double.compare(Double.parseDouble(o2.getB()), Double.parseDouble(o1.getB()));
						
					}else {
						a=Double.compare(Double.parseDouble(o1.getB()), Double.parseDouble(o2.getB()));
						
					}
					}
					return a;
				}
			});
			if (tv_b_num==1) {
				Drawable xiala = getResources().getDrawable(R.drawable.pai_xu_xia); 
				xiala.setBounds(0,0,xiala.getMinimumWidth(),xiala.getMinimumHeight());
				tv_b.setCompoundDrawables(null, null, xiala, null);
				tv_b_num=0;
			}else {
				Drawable shang = getResources().getDrawable(R.drawable.pai_xu); 
				shang.setBounds(0,0,shang.getMinimumWidth(),shang.getMinimumHeight());
				tv_b.setCompoundDrawables(null, null, shang, null);
				tv_b_num=1;
			}
			Drawable huise = getResources().getDrawable(R.drawable.pai_xu_hui); 
			huise.setBounds(0,0,huise.getMinimumWidth(),huise.getMinimumHeight());
			tv_a.setCompoundDrawables(null, null, huise, null);
			tv_a.setTextColor(getResources().getColor(R.color.black));
			
			tv_c.setCompoundDrawables(null, null, huise, null);
			tv_c.setTextColor(getResources().getColor(R.color.black));
			
			tv_d.setCompoundDrawables(null, null, huise, null);
			tv_d.setTextColor(getResources().getColor(R.color.black));
			
			tv_b.setTextColor(getResources().getColor(R.color.orangea));
			
			mAdapter.notifyDataSetChanged();
		} else if (id1 == R.id.tv_c) {
			// Same as the tv_a branch, applied to column C with tv_c_num.
			Collections.sort(mList, new Comparator<Objective>() {

				@Override
				public int compare(Objective o1, Objective o2) {
					int a=0;
					if(!TextUtils.isEmpty(o1.getC()) && !TextUtils.isEmpty(o2.getC())){
					if (tv_c_num==1) {
						a=Double.compare(Double.parseDouble(o2.getC()), Double.parseDouble(o1.getC()));
						
					}else {
						a=Double.compare(Double.parseDouble(o1.getC()), Double.parseDouble(o2.getC()));
						
					}
					}
					return a;
				}
			});
			
			if (tv_c_num==1) {
				Drawable xiala = getResources().getDrawable(R.drawable.pai_xu_xia); 
				xiala.setBounds(0,0,xiala.getMinimumWidth(),xiala.getMinimumHeight());
				tv_c.setCompoundDrawables(null, null, xiala, null);
				tv_c_num=0;
			}else {
				Drawable shang = getResources().getDrawable(R.drawable.pai_xu); 
				shang.setBounds(0,0,shang.getMinimumWidth(),shang.getMinimumHeight());
				tv_c.setCompoundDrawables(null, null, shang, null);
				tv_c_num=1;
			}
			Drawable huise = getResources().getDrawable(R.drawable.pai_xu_hui); 
			huise.setBounds(0,0,huise.getMinimumWidth(),huise.getMinimumHeight());
			tv_a.setCompoundDrawables(null, null, huise, null);
			tv_a.setTextColor(getResources().getColor(R.color.black));
			
			tv_b.setCompoundDrawables(null, null, huise, null);
			tv_b.setTextColor(getResources().getColor(R.color.black));
			
			tv_d.setCompoundDrawables(null, null, huise, null);
			tv_d.setTextColor(getResources().getColor(R.color.black));
			
			tv_c.setTextColor(getResources().getColor(R.color.orangea));
			
			mAdapter.notifyDataSetChanged();
		} else if (id1 == R.id.tv_d) {
			// Same as the tv_a branch, applied to column D with tv_d_num.
			Collections.sort(mList, new Comparator<Objective>() {

				@Override
				public int compare(Objective o1, Objective o2) {
					int a=0;
					if(!TextUtils.isEmpty(o1.getD()) && !TextUtils.isEmpty(o2.getD())){
					if (tv_d_num==1) {
						a=Double.compare(Double.parseDouble(o2.getD()), Double.parseDouble(o1.getD()));
						
					}else {
						a=Double.compare(Double.parseDouble(o1.getD()), Double.parseDouble(o2.getD()));
						
					}
					}
					return a;
				}
			});
			if (tv_d_num==1) {
				Drawable xiala = getResources().getDrawable(R.drawable.pai_xu_xia); 
				xiala.setBounds(0,0,xiala.getMinimumWidth(),xiala.getMinimumHeight());
				tv_d.setCompoundDrawables(null, null, xiala, null);
				tv_d_num=0;
			}else {
				Drawable shang = getResources().getDrawable(R.drawable.pai_xu); 
				shang.setBounds(0,0,shang.getMinimumWidth(),shang.getMinimumHeight());
				tv_d.setCompoundDrawables(null, null, shang, null);
				tv_d_num=1;
			}
			Drawable huise = getResources().getDrawable(R.drawable.pai_xu_hui); 
			huise.setBounds(0,0,huise.getMinimumWidth(),huise.getMinimumHeight());
			tv_a.setCompoundDrawables(null, null, huise, null);
			tv_a.setTextColor(getResources().getColor(R.color.black));
			
			tv_b.setCompoundDrawables(null, null, huise, null);
			tv_b.setTextColor(getResources().getColor(R.color.black));
			
			tv_c.setCompoundDrawables(null, null, huise, null);
			tv_c.setTextColor(getResources().getColor(R.color.black));
			
			tv_d.setTextColor(getResources().getColor(R.color.orangea));
			
			mAdapter.notifyDataSetChanged();
		}
	}

}
